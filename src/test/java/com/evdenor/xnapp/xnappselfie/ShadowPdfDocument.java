package com.evdenor.xnapp.xnappselfie;

import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the framework's native PDF writer (Skia's PDF backend behind android.graphics.pdf.PdfDocument),
 * which Robolectric lacks: without it the document's native handle is 0 and every call throws "document is closed!".
 * Only the natives are replaced, so the framework's own Java code runs; writeTo writes a minimal valid PDF with one
 * blank page per finished page, sized from its PageInfo (what was drawn on the page's canvas is not rendered).
 * Registered for all tests in robolectric.properties.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private static final AtomicLong handles = new AtomicLong();   // distinct: Robolectric tracks each canvas handle it frees

    @RealObject private PdfDocument document;

    @Implementation
    protected long nativeCreateDocument() {
        return handles.incrementAndGet();
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        return handles.incrementAndGet();   // the page's canvas handle
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        List<PdfDocument.PageInfo> pages = this.document.getPages();
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), kids = new StringBuilder();
        // One offset per object: 0 is the catalog, 1 the page tree, then one per page; with 2
        // pages that is 4 entries.
        int[] offsets = new int[pages.size() + 2];
        for (int i = 0; i < pages.size(); i++) {
            // Page objects are numbered from 3 because 1 and 2 are the catalog and the page tree.
            kids.append(i + 3).append(" 0 R ");
        }
        offsets[0] = pdf.length();
        pdf.append("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets[1] = pdf.length();
        pdf.append("2 0 obj\n<< /Type /Pages /Kids [").append(kids).append("] /Count ").append(pages.size()).append(" >>\nendobj\n");
        for (int i = 0; i < pages.size(); i++) {
            offsets[i + 2] = pdf.length();
            pdf.append(i + 3).append(" 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ").append(pages.get(i).getPageWidth())
                    .append(' ').append(pages.get(i).getPageHeight()).append("] >>\nendobj\n");
        }
        int xref = pdf.length();
        // The count includes object 0, the free-list head, so 2 pages give 5 entries and /Size 5.
        pdf.append("xref\n0 ").append(offsets.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // Each xref entry is exactly 20 bytes: a 10-digit offset, the generation, "n", a space
            // and a newline.
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(offsets.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        // Everything is ASCII, so each character length recorded in offsets and xref equals a byte
        // offset.
        out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
