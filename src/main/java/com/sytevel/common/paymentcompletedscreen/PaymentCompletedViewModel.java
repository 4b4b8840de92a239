/*
 * Exposes the payment completed screen's texts to its view through getters that read the model's
 * public fields, and turns a rating button press into a workflow event.
 */
package com.sytevel.common.paymentcompletedscreen;

import android.util.Log;
import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class PaymentCompletedViewModel extends HeaderViewModel {
    public PaymentCompletedViewModel(final ControllerActivity controllerActivity, PaymentCompletedModel model) {

        super(controllerActivity, model);
        this.controllerActivity = controllerActivity;
    }

    @Override
    public PaymentCompletedModel getModel() {
        // The cast holds because the constructor hands a PaymentCompletedModel to the base class.
        return (PaymentCompletedModel) super.getModel();
    }


    public String getInformationText1() {
        return getModel().InformationText1;
    }

    public String getInformationText2() {
        return getModel().InformationText2;
    }

    public String getInformationText3() {
        return getModel().InformationText3;
    }

    public String getReceiptButtonText() {
        return getModel().ReceiptButtonText;
    }

    public String getRatingButtonText() {
        return getModel().RatingButtonText;
    }

    public String getExitButtonText() {
        return getModel().exitButtonText;
    }

    /**
     * Logs the press at debug level, then sends EVENT_RATING_BUTTON_PRESSED through the controller
     * activity.
     */
    public void onRatingButtonPressed(View view) {

        Log.d("ratingbutton","on rating button pressed");
        controllerActivity.executeAction(Event.EVENT_RATING_BUTTON_PRESSED);
    }
}
