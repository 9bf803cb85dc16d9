// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): told when one page can't be rendered (this
// stand-in renders no pages, so it never calls it).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {

    void onPageError(int page, Throwable t);
}
