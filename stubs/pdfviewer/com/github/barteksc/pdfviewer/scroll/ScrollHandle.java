// Stand-in for AndroidPdfViewer (not served): a scroll handle beside the pages (none is drawn here).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
