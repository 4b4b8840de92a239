/*
 * Binds the location-barcode scan screen to its model. Each text getter reads a public field of
 * ScanLocationBarcodeModel, and both scan button handlers send EVENT_SCAN_BUTTON_PRESSED to the
 * controller activity's executeAction. A side navigation view model is built once in the
 * constructor from the model's side navigation model and shares the same controller activity.
 */
package com.sytevel.myiscan.gui.scanlocationbarcodescreen;

import android.support.annotation.NonNull;
import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public final class ScanLocationBarcodeViewModel extends HeaderViewModel
{
    private final SideNavigationViewModel sideNavigationViewModel;

    public ScanLocationBarcodeViewModel(ControllerActivity controllerActivity, @NonNull ScanLocationBarcodeModel model)
    {
        super(controllerActivity, model);

        // Built after super so that it receives the same controller activity, wrapping the side
        // navigation model the screen model created.
        this.sideNavigationViewModel = new SideNavigationViewModel(controllerActivity, model.getSideNavigationModel());
    }

    public SideNavigationViewModel getSideNavigationViewModel()
    {
       return this.sideNavigationViewModel;
    }

    @Override
    public ScanLocationBarcodeModel getModel() {  return (ScanLocationBarcodeModel)super.getModel();  }

    /**
     * Sends the same event as onScanButtonPressed, so a layout can bind either handler name with
     * the same effect.
     */
    public void onScannerButtonPressed(View view)
    {
        this.controllerActivity.executeAction(Event.EVENT_SCAN_BUTTON_PRESSED);
    }

    @Override
    public String getHeaderText()
    {
        return this.getModel().HeaderText;
    }

    public String getInformationText1()
    {
        return this.getModel().InformationText1;
    }

    public String getInformationText2()
    {
        return this.getModel().InformationText2;
    }

    public String getScanButtonText() {return this.getModel().ScanButtonText;}

    /**
     * Maps InformationText3, the generic powered-by-revision text, to the revision label.
     */
    public String getRevisionText() {return this.getModel().InformationText3;}

    public void onScanButtonPressed(View view)
    {
        this.controllerActivity.executeAction(Event.EVENT_SCAN_BUTTON_PRESSED);
    }
}
