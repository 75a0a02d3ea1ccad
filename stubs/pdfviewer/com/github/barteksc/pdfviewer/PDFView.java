// Stand-in for AndroidPdfViewer's PDFView (not served). Renders the pages of a PDF file with the
// platform's PdfRenderer into images, one under another (or side by side when swiping
// horizontally), scrolled to the default page. Password-protected files and annotations are not
// supported by the platform renderer: such a file shows no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

public class PDFView extends FrameLayout {
    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void show(Configurator c) {
        removeAllViews();
        LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(c.horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        ViewGroup scroller = c.horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(pages);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView iv = new ImageView(getContext());
                    iv.setImageBitmap(bitmap);
                    iv.setAdjustViewBounds(true);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                    if (i > 0) {
                        if (c.horizontal) lp.leftMargin = c.spacing; else lp.topMargin = c.spacing;
                    }
                    pages.addView(iv, lp);
                }
            }
        } catch (Exception e) {
            // an unreadable or protected file shows no pages
        }
        if (c.defaultPage > 0 && c.defaultPage < pages.getChildCount()) {
            View target = pages.getChildAt(c.defaultPage);
            scroller.post(() -> scroller.scrollTo(target.getLeft(), target.getTop()));
        }
    }

    public class Configurator {
        private final File file;
        private boolean horizontal;
        private int defaultPage;
        private int spacing;

        Configurator(File file) {
            this.file = file;
        }

        /**
         * Swipe and double-tap settings are ignored here, unlike AndroidPdfViewer, where they turn
         * page swiping and double-tap zoom on or off.
         */
        public Configurator enableSwipe(boolean enable) { return this; }

        public Configurator swipeHorizontal(boolean horizontal) { this.horizontal = horizontal; return this; }

        public Configurator enableDoubletap(boolean enable) { return this; }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        public Configurator enableAnnotationRendering(boolean enable) { return this; }

        public Configurator password(String password) { return this; }

        public Configurator scrollHandle(ScrollHandle handle) { return this; }

        /**
         * Antialiasing is ignored, and pages always render in PdfRenderer's display mode.
         */
        public Configurator enableAntialiasing(boolean enable) { return this; }

        public Configurator spacing(int spacing) {
            this.spacing = (int) (spacing * getResources().getDisplayMetrics().density);
            return this;
        }

        /**
         * Renders every page at once on the calling thread, unlike AndroidPdfViewer, which loads
         * in the background and renders pages as they come into view.
         */
        public void load() {
            show(this);
        }
    }
}
