/* Stand-in for the PDF viewer com.github.barteksc.pdfviewer, whose served build renders with native pdfium: told the page shown. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
