/*
 * View model for the rescan alert screen. It exposes the model's texts and barcode for binding,
 * renders the barcode as a bitmap, and decides whether the continue and close buttons show. The
 * continue button depends on the payment state reported by the MDCSelfscan singleton, which is
 * checked on each call. Pressing that button sends EVENT_CONTINUE_BUTTON_PRESSED to the controller
 * activity.
 */
package com.sytevel.myiscan.gui.rescanalertscreen;

import android.graphics.Bitmap;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.util.BarcodeGenerator;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.MDCSelfscan;

/**
 * This is the Rescan Alert Screen View Model
 *
 **/
public final class RescanAlertScreenViewModel extends HeaderViewModel {

    /**
     * Constructor
     *
     **/
    public RescanAlertScreenViewModel(ControllerActivity controllerActivity, RescanAlertScreenModel model) {
        super(controllerActivity, model);
    }

    /** {@inheritDoc} **/
    @Override
    public RescanAlertScreenModel getModel() {
        return (RescanAlertScreenModel) super.getModel();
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

    public String getRescanBarcode() {
        return getModel().rescanBarcode;
    }

    public String getContinueButtonText() {
        return getModel().continueButtonTitle;
    }

    public int getContinueButtonVisibility() {
        // Returns GONE when the payment state equals MDC_VALUE_PAYMENT_TYPE_NONE, and VISIBLE for
        // any other state.
        if (MDCSelfscan.getInstance().getPaymentState() == MDCSelfscan.MDC_VALUE_PAYMENT_TYPE_NONE) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    public void onContinueButtonPressed(View v) {
        this.controllerActivity.executeAction(Event.EVENT_CONTINUE_BUTTON_PRESSED);
    }

    public Bitmap getRescanBarcodeBitmap() {
        // For a null or empty barcode this returns null without calling the generator. Otherwise
        // the barcode type comes from application settings, and the foreground and background
        // colours come from resources resolved against the activity theme.
        if (TextUtils.isEmpty(getModel().rescanBarcode)) {
            return null;
        }

        return BarcodeGenerator.getBitmap(
        		ApplicationSettings.RESCAN_BARCODE_TYPE,
                getModel().rescanBarcode,
                ResourcesCompat.getColor(controllerActivity.getResources(), R.color.barcode_foreground, controllerActivity.getTheme()),
                ResourcesCompat.getColor(controllerActivity.getResources(), R.color.barcode_background, controllerActivity.getTheme()));
    }

    public String getCustomerCardNumberWithMask() {
        // Reads the card number from the customer held in persistent storage, once per call.
        return getModel().getCustomer().getCardNumber();
    }

    @Override
    public boolean isCloseButtonVisible() {
        // Delegates to the model, so the value tracks the transient data flag at the time of the
        // call.
        return getModel().getIsCloseButtonVisible();
    }
}
