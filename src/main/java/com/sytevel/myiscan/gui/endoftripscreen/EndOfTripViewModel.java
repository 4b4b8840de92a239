/*
 * Feeds the end-of-trip screen. Most getters pass the model's fields straight through, while the
 * barcode getters turn the customer card number and transferred ticket id into bitmaps using the
 * end-of-trip barcode type and theme colours. Button presses and receipt state become workflow
 * events sent to the controller activity. getPdf either loads the stored receipt into the layout's
 * PDF view or raises a digital-receipt-ready event. Which one happens depends on whether a new
 * receipt is flagged and whether its stored location ends in "pdf".
 */
package com.sytevel.myiscan.gui.endoftripscreen;

import android.graphics.Bitmap;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.shoppingtripmanager.DigitalReceipts.DigitalReceipt;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.util.BarcodeGenerator;
import com.sytevel.myiscan.workflowengine.domain.Event;

import java.io.File;

public final class EndOfTripViewModel extends HeaderViewModel implements OnPageChangeListener
{
    PDFView pdfView;
    /**
     * Page at which the PDF view opens when getPdf loads a receipt.
     */
    public int pageNumber = 0;

    public EndOfTripViewModel(ControllerActivity controllerActivity, EndOfTripModel model)
    {
        super(controllerActivity, model);

        this.controllerActivity = controllerActivity;
    }

    public EndOfTripModel getModel()
    {
        return (EndOfTripModel)super.getModel();
    }

    @Override
    public void onModelChanged()
    {
        super.onModelChanged();
    }

    @Override
    public void onHeaderButtonPressed(Event eventComplete)
    {
        super.onHeaderButtonPressed(eventComplete);
    }

    public boolean getCloseButtonVisibility()
    {
        return getModel().CloseButtonVisibility;
    }

    public String getInformationText1()
    {
        return getModel().InformationText1;
    }
    public String getInformationText2()
    {
        return getModel().InformationText2;
    }
    public String getInformationTextAlternative()
    {
        return getModel().InformationTextAlternative;

    }
    public String getInformationText3()
    {
        return getModel().InformationText3;
    }

    public String getRatingButtonText()
    {
        return getModel().RatingButtonText;
    }

    public String getExitButtonText()
    {
        return getModel().ExitButtonText;
    }

    public String getTransferredTicketId()
    {
        return getModel().TransferredTicketId;
    }

    public String getCustomerCard()
    {
        return getModel().CustomerCard;
    }

    public String getPayButtonText()
    {
        return getModel().PayButtonText;
    }

    /**
     * Returns null when the card number is null or empty, so no barcode is drawn. Otherwise it
     * encodes the number with the foreground and background colours resolved against the
     * activity's theme.
     */
    public Bitmap getCustomerCardBarcodeBitmap()
    {
        return (TextUtils.isEmpty(getModel().CustomerCard)) ? null :
            BarcodeGenerator.getBitmap(ApplicationSettings.EOT_BARCODE_TYPE, getModel().CustomerCard,
                ResourcesCompat.getColor(controllerActivity.getResources(), R.color.barcode_foreground, controllerActivity.getTheme()),
                ResourcesCompat.getColor(controllerActivity.getResources(), R.color.barcode_background, controllerActivity.getTheme()));
    }

    /**
     * Formats the count into a fixed English label; for example, 3 becomes "Unknown items: 3".
     */
    public String getUnknownItemsCount()
    {
        return String.format("Unknown items: %s", getModel().UnknownItemsCount);
    }

    /**
     * Follows the same rule as the customer card barcode: null for a null or empty ticket id,
     * otherwise a bitmap of the id.
     */
    public Bitmap getTransferredTicketBarcodeBitmap()
    {
        return (TextUtils.isEmpty(getModel().TransferredTicketId)) ? null :
            BarcodeGenerator.getBitmap(ApplicationSettings.EOT_BARCODE_TYPE, getModel().TransferredTicketId,
                ResourcesCompat.getColor(controllerActivity.getResources(), R.color.barcode_foreground, controllerActivity.getTheme()),
                ResourcesCompat.getColor(controllerActivity.getResources(), R.color.barcode_background, controllerActivity.getTheme()));

    }

    /**
     * Always encodes the literal text "Dummy", whatever the model holds.
     */
    public Bitmap getDummyTransferredTicketBarcodeBitmap()
    {
        return BarcodeGenerator.getBitmap(ApplicationSettings.EOT_BARCODE_TYPE, "Dummy",
                ResourcesCompat.getColor(controllerActivity.getResources(), R.color.barcode_foreground, controllerActivity.getTheme()),
                ResourcesCompat.getColor(controllerActivity.getResources(), R.color.barcode_background, controllerActivity.getTheme()));
    }

    public void onRatingButtonPressed(View view)
    {
        controllerActivity.executeAction(Event.EVENT_RATING_BUTTON_PRESSED);
    }

    /**
     * Works through side effects and returns an empty string in every case. Nothing happens unless
     * DigitalReceipt.checkNewReceipt is set. The suffix check is case-sensitive: a location such
     * as "receipt.tmp" or "receipt.PDF" raises EVENT_DIGITAL_RECEIPT_READY, while "receipt.pdf" is
     * loaded into the view.
     */
    public String getPdf()
    {
        if (DigitalReceipt.checkNewReceipt == true)
            if (!PersistentStorage.getPDFLocation().endsWith("pdf"))
            {
                controllerActivity.executeAction(Event.EVENT_DIGITAL_RECEIPT_READY);
            }
            else
            {
                // Opens the stored file at pageNumber with vertical swiping, annotation rendering
                // and pages fitted to the view's width, and registers this object for page
                // changes.
                if (PersistentStorage.getPDFLocation().endsWith("pdf"))
                {

                    ((PDFView) controllerActivity.findViewById(R.id.pdfView))
                            .fromFile(new File(PersistentStorage.getPDFLocation()))
                            .defaultPage(pageNumber)
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .onPageChange(this)
                            .enableAnnotationRendering(true)
                            .pageFitPolicy(FitPolicy.WIDTH)
                            .load();
                            Log.d("Show PDF dir: ", PersistentStorage.getPDFLocation());

                }
            }
        return  "";
    }

    @Override
    public void onPageChanged(int page, int pageCount)
    {

    }
}
