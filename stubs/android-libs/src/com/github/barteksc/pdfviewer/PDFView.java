// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer): the served fork renders with native
// pdfium, which can't load here. fromFile(file)...load() reads the file: a PDF (it starts with "%PDF") has its
// pages counted (the "/Type /Page" objects, not "/Pages") and onLoad gets the count; anything else, or a read
// failure, goes to onError. The view shows the file name and page count instead of the pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String fileName;
    private int pageCount;
    private boolean swipeEnabled = true;
    private boolean doubletapEnabled = true;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(Color.DKGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The number of pages of the last document loaded, 0 before one has loaded. */
    public int getPageCount() {
        return pageCount;
    }

    public void enableSwipe(boolean enable) {
        this.swipeEnabled = enable;
    }

    public void enableDoubletap(boolean enable) {
        this.doubletapEnabled = enable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fileName == null) return;
        canvas.drawText(fileName + " (" + pageCount + (pageCount == 1 ? " page)" : " pages)"),
                getPaddingLeft() + paint.getTextSize(), getPaddingTop() + 2 * paint.getTextSize(), paint);
    }

    public class Configurator {

        private final File file;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnPageErrorListener onPageError;
        private boolean annotationRendering;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            swipeEnabled = enable;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            this.annotationRendering = enable;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onError = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageError = listener;
            return this;
        }

        public void load() {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) throw new IOException("File is not a PDF: " + file);
                int pages = 0;
                Matcher m = PAGE.matcher(text);
                while (m.find()) pages++;
                pageCount = pages;
                fileName = file.getName();
                invalidate();
                if (onLoad != null) onLoad.loadComplete(pages);
            } catch (IOException e) {
                if (onError != null) onError.onError(e);
                else Log.e("PDFView", "load failed", e);
            }
        }
    }
}
