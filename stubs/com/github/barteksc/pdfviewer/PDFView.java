/*
 * Stand-in for the PDF viewer com.github.barteksc.pdfviewer.PDFView: its served build renders with native
 * pdfium, which does not load on the JVM. This view hands the file to the platform's PdfRenderer and shows
 * the chosen page, fitted to the view's width; where the file can't be rendered it stays empty.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.IOException;

public class PDFView extends ImageView {

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 0;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * The argument is ignored here, unlike the library, where it turns swipe paging on or off;
         * swipeHorizontal, pageFitPolicy and enableAnnotationRendering likewise ignore theirs.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /**
         * Renders only the one page, synchronously on the caller's thread, while the library
         * decodes in the background and shows every page.
         */
        public void load() {
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                int pageCount = renderer.getPageCount();
                int page = Math.max(0, Math.min(defaultPage, pageCount - 1));
                try (PdfRenderer.Page pdfPage = renderer.openPage(page)) {
                    int width = getWidth() > 0 ? getWidth() : pdfPage.getWidth();
                    int height = Math.max(1, pdfPage.getHeight() * width / pdfPage.getWidth());
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    setImageBitmap(bitmap);
                }
                if (onPageChangeListener != null)
                    onPageChangeListener.onPageChanged(page, pageCount);
            } catch (IOException | RuntimeException e) {
                Log.w("PDFView", "Cannot render " + file, e);
                setImageDrawable(null);
            }
        }
    }
}
