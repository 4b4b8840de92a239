/*
 * Backs the receipt list screen. It builds the list adapter once from the receipts in transient
 * data and shows a no-receipts message when the list is empty. On a click it stores the chosen
 * receipt's details address under selected-receipt, then fires the receipt-selected event. The
 * detail model reads that same key, so the store must come before the event.
 */
package com.sytevel.common.paymentreceiptscreen;

import android.databinding.Bindable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

import java.util.ArrayList;

/**
 * View Model for the Payment Receipt screen.
 */
public final class PaymentReceiptViewModel extends HeaderViewModel {
    /**
     * Built once in the constructor from a copy of the receipts, so receipts stored later are not
     * shown by this adapter.
     */
    private final PaymentReceiptsListItemAdapter sideNavigationListItemAdapter;

    /* (non-Javadoc)
     * @see com.sytevel.myiscan.gui.base.HeaderViewModel#getModel()
     */
    @Override
    public PaymentReceiptModel getModel() {
        return (PaymentReceiptModel) super.getModel();
    }
    
    /**
     * Get the receipt instruction text
     * 
     * @return the instruction text
     */
    public String getInformationText1(){
    	return getModel().InformationText1;
    }

    /**
     * Instantiates a new payment receipt view model.
     *
     * @param controllerActivity the controller activity
     * @param model the model
     */
    public PaymentReceiptViewModel(ControllerActivity controllerActivity, PaymentReceiptModel model) {
        super(controllerActivity, model);
        this.controllerActivity = controllerActivity;
        // This needs the model passed to super first, because getReceipts reads through getModel.
        sideNavigationListItemAdapter = new PaymentReceiptsListItemAdapter(getReceipts(), controllerActivity);
    }

    /**
     * Get the list of receipts stored in Transient Data
     * 
     * @return the receipts
     */
    public ArrayList<PaymentReceiptsListItemModel> getReceipts() {
        return getModel().getReceipts();
    }

    /**
     * Adapter for the list of receipts.
     */
    @Bindable
    public BaseAdapter getListItemAdapter() {
        return sideNavigationListItemAdapter;
    }
    
    //Check to see if there are any receipts
    /**
     * Show no receipts message.
     *
     * @return View.GONE when there are receipts, otherwise View.VISIBLE
     */
    public int showNoReceiptsMessage() {
        // An empty list gives View.VISIBLE for the message; three receipts, for example, give
        // View.GONE.
        return getReceipts().size() > 0 ? View.GONE : View.VISIBLE;
    }    
    
    /**
     * Event fired when a particular receipt is chosen. Places the URL from
     * the item into the Transient data.
     */
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    	//When a user clicks on a particular receipt item, allows us to place the details URL in transient
    	//data before the details activity is loaded.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        	// index is the clicked row. It is looked up in a fresh read of the stored receipts,
        	// which lines up with the adapter's copy as long as the stored list has not changed
        	// since the adapter was built.
        	TransientData.put("selected-receipt", getReceipts().get(index).getDetailsUrl());        	
            // Fired after the store so that the screen this event opens finds the selected
            // address.
            controllerActivity.executeAction(Event.EVENT_RECEIPT_SELECTED);
        }
    };
}
