/*
 * Backs the customer card screen. Its getters pass the model's texts and the stored card number to
 * the layout. Its two handlers turn a finished keyboard entry or a scan button press into workflow
 * events on the controller activity. A typed card number reaches the workflow through
 * TransientData rather than through the event itself.
 */
package com.sytevel.myiscan.gui.settings;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.util.Keyboard;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class SettingsScreenCustomerCardViewModel extends HeaderViewModel
{
    public SettingsScreenCustomerCardViewModel(ControllerActivity controllerActivity,
                                               @NonNull SettingsScreenCustomerCardModel model)
    {
        super(controllerActivity, model);
    }

    @Override
    public SettingsScreenCustomerCardModel getModel() {
        return (SettingsScreenCustomerCardModel) super.getModel();
    }

    public String getCustomerCardText() {
        return getModel().CustomerCardText;
    }

    public String getInstructionText() {
        return getModel().InformationText1;
    }

    public String getScanButtonText() {
        return getModel().ScanButtonText;
    }

    public String getCustomerCard() {
        return getModel().getCustomer().getCardNumber();
    }

    /**
     * Reacts only to the IME done action: it hides the keyboard, stores the typed text, fires
     * EVENT_BARCODE_ENTERED and returns true to consume the action; any other action returns
     * false.
     */
    public boolean setCustomerCardListener(TextView v, int actionId, KeyEvent event)
    {
        boolean result = false;

        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            Keyboard.hideKeyboard(controllerActivity);

            // The text is stored before the event fires, so it is already in place when the action
            // executes.
            TransientData.put("last-scanned-barcode-without-aim", v.getText().toString());
            controllerActivity.executeAction(Event.EVENT_BARCODE_ENTERED);

            result = true;
        }

        return result;
    }

    public void onScanButtonPressed(View view) {
        controllerActivity.executeAction(Event.EVENT_SCAN_BUTTON_PRESSED);
    }
}
