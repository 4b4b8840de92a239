/* Stand-in for the PDF viewer com.github.barteksc.pdfviewer, whose served build renders with native pdfium: how a page fits the view. */
package com.github.barteksc.pdfviewer.util;

/**
 * This stub has only WIDTH; the library also has HEIGHT and BOTH.
 */
public enum FitPolicy { WIDTH }
