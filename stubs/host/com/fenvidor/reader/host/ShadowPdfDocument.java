// Host stand-in: android.graphics.pdf.PdfDocument writes through the platform's native Skia PDF
// back end, which Robolectric lacks. Here each page's canvas draws into a bitmap of the page's
// size, and writeTo() hands the finished pages to iText, one image per page of the same size.
package com.fenvidor.reader.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
  private final List<PdfDocument.PageInfo> infos = new ArrayList<>();
  private final List<Bitmap> pages = new ArrayList<>();
  private PdfDocument.Page current;
  private Bitmap currentBitmap;
  private boolean closed;

  @Implementation
  protected void __constructor__() {}

  @Implementation
  protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
    throwIfClosed();
    if (current != null) throw new IllegalStateException("Previous page not finished!");
    // The bitmap has one pixel per point of the page size, so whatever is drawn ends up as pixels
    // at 72 dpi, while the platform writes vector content whose text can be read back.
    currentBitmap = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(),
        Bitmap.Config.ARGB_8888);
    current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
        ClassParameter.from(Canvas.class, new Canvas(currentBitmap)),
        ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    return current;
  }

  @Implementation
  protected void finishPage(PdfDocument.Page page) {
    throwIfClosed();
    if (page == null) throw new IllegalArgumentException("page cannot be null");
    if (page != current) throw new IllegalStateException("invalid page");
    infos.add(page.getInfo());
    pages.add(currentBitmap);
    current = null;
    currentBitmap = null;
  }

  @Implementation
  protected void writeTo(OutputStream out) throws IOException {
    throwIfClosed();
    if (current != null) throw new IllegalStateException("Current page not finished!");
    if (out == null) throw new IllegalArgumentException("out cannot be null!");
    if (pages.isEmpty()) return;
    try {
      Document document = new Document(size(0), 0, 0, 0, 0);
      PdfWriter.getInstance(document, out).setCloseStream(false);
      document.open();
      for (int i = 0; i < pages.size(); i++) {
        document.setPageSize(size(i));
        document.newPage();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        pages.get(i).compress(Bitmap.CompressFormat.PNG, 100, png);
        Image image = Image.getInstance(png.toByteArray());
        image.scaleAbsolute(size(i).getWidth(), size(i).getHeight());
        image.setAbsolutePosition(0, 0);
        document.add(image);
      }
      document.close();
    } catch (DocumentException e) {
      throw new IOException(e);
    }
  }

  private Rectangle size(int i) {
    return new Rectangle(infos.get(i).getPageWidth(), infos.get(i).getPageHeight());
  }

  @Implementation
  protected void close() {
    closed = true;
    pages.clear();
  }

  private void throwIfClosed() {
    if (closed) throw new IllegalStateException("document is closed!");
  }
}
