package com.sytevel.common.paymentreceiptscreen;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.ControllerActivity;

/** View model for an individual item in the list of payment receipts.
 */
public class PaymentReceiptsListItemViewModel extends BaseObservable {
    private PaymentReceiptsListItemModel model;
    private ControllerActivity mControllerActivity;

    /** Creates a new instance of PaymentReceiptsListItemViewModel.
     *
     * @param controllerActivity the main ControllerActivity instance for this application
     * @param m the model containing the data to be displayed
     */
    public PaymentReceiptsListItemViewModel(ControllerActivity controllerActivity, PaymentReceiptsListItemModel m) {
        model = m;
        mControllerActivity = controllerActivity;
    }

    /** Sets the current model for this ViewModel.
     *
     * @param m the model to set
     */
    public void setModel(PaymentReceiptsListItemModel m) {
        model = m;
        notifyPropertyChanged(BR.storeName);
        notifyPropertyChanged(BR.purchaseDate);
        notifyPropertyChanged(BR.totalPrice);
    }

    @Bindable
    public String getStoreName() {
        return model != null ? model.getStoreNameLabel() : "";
    }

    @Bindable
    public String getPurchaseDate() {
        return model != null ? model.getPurchaseDate() : null;
    }

    @Bindable
    public String getTotalPrice() {
        return model != null ? model.getTotalPrice() : null;
    }

}
