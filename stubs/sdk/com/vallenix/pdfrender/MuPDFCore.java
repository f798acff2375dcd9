// Stand-in for MuPDF's MuPDFCore (the MuPDF viewer library, here under com.vallenix.pdfrender, is
// not served; the real core is native code). It renders nothing: drawn pages are blank white. The
// page count and the first page's size are read from the file's plain-text page objects where
// they can be found; otherwise the count is 0 and pages are US Letter size (612 x 792 points).
package com.vallenix.pdfrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    private final int pageCount;
    private final PointF pageSize;

    /**
     * @throws Exception when the file cannot be read, as the real core does when it cannot open it
     */
    public MuPDFCore(Context context, String filename) throws Exception {
        String text = readAsLatin1(new File(filename));
        int header = text.indexOf("%PDF");
        if (header < 0 || header > 1024) {
            throw new Exception("Cannot open document: " + filename);
        }

        int count = 0;
        Matcher pages = PAGE_OBJECT.matcher(text);
        while (pages.find()) {
            count++;
        }
        pageCount = count;

        PointF size = new PointF(612, 792);
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            float width = Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            float height = Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
            if (width >= 1 && height >= 1) {
                size = new PointF(width, height);
            }
        }
        pageSize = size;
    }

    public int countPages() {
        return pageCount;
    }

    /**
     * Every page has the size found for the first one.
     */
    public PointF getPageSize(int page) {
        return new PointF(pageSize.x, pageSize.y);
    }

    /**
     * Fills the bitmap white: a blank page.
     */
    public void drawPage(Bitmap bitmap, int page, int pageW, int pageH, int patchX, int patchY, int patchW,
                         int patchH, Cookie cookie) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.eraseColor(Color.WHITE);
        }
    }

    public void onDestroy() {
    }

    private static String readAsLatin1(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) > 0) {
                offset += read;
            }
        } finally {
            in.close();
        }
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    /**
     * Lets a caller abort a running draw; nothing here runs long enough to need it.
     */
    public class Cookie {

        private boolean aborted;

        public void abort() {
            aborted = true;
        }

        public void destroy() {
        }
    }
}
