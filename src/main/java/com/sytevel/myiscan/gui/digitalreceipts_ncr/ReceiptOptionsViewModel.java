/*
 * Shows the stored receipt PDF in the layout's PDFView.
 */
package com.sytevel.myiscan.gui.digitalreceipts_ncr;

import android.support.annotation.NonNull;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.base.HeaderViewModel;

import java.io.File;

public final class ReceiptOptionsViewModel extends HeaderViewModel implements OnPageChangeListener {

    Integer pageNumber = 0;

    public ReceiptOptionsViewModel(final ControllerActivity controllerActivity, @NonNull final ReceiptOptionsModel model) {
        super(controllerActivity, model);
    }

    @Override
    public ReceiptOptionsModel getModel() {
        return (ReceiptOptionsModel)super.getModel();
    }

    /**
     * Beyond returning the path, this loads the file into the PDFView starting at pageNumber,
     * fitted to width with vertical swiping, and registers this object for page changes. The view
     * must already be in the activity, or the findViewById result is null and the load call fails.
     */
    public String getFileLocationString() {
        final PDFView pdfView = (PDFView) controllerActivity.findViewById(R.id.pdfView);
        pdfView.fromFile(new File(getModel().file)).defaultPage(pageNumber).enableSwipe(true)
                .pageFitPolicy(FitPolicy.WIDTH).swipeHorizontal(false)
                .onPageChange(this).enableAnnotationRendering(true).load();
        return getModel().file;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }
}
