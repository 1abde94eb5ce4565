// Host stand-in: android.graphics.pdf.PdfRenderer needs the platform's native PDF engine, which
// Robolectric lacks. This shadow hands the work to Apache PDFBox, so the page count, the page
// sizes (in points, as the platform gives them) and the rendered pixels come from the real file.
// A password-protected file throws SecurityException and a file that is no PDF throws IOException,
// as the platform does.
package com.fenvidor.reader.host;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
  @RealObject private PdfRenderer realRenderer;
  PDDocument document;
  PdfRenderer.Page currentPage;
  private boolean closed;

  @Implementation
  protected void __constructor__(ParcelFileDescriptor input) throws IOException {
    if (input == null) throw new NullPointerException("input cannot be null");
    FileInputStream in = new FileInputStream(input.getFileDescriptor());
    in.getChannel().position(0);
    // The whole file is read into memory here when the renderer is built, while the platform
    // renderer reads from the descriptor as pages need it.
    byte[] bytes = in.readAllBytes();
    // The platform seeks to the start and then reads at offsets, leaving the position there.
    in.getChannel().position(0);
    try {
      document = PDDocument.load(bytes);
    } catch (InvalidPasswordException e) {
      throw new SecurityException("password required or incorrect password");
    } catch (IOException e) {
      throw new IOException("file not in PDF format or corrupted", e);
    }
  }

  @Implementation
  protected int getPageCount() {
    throwIfClosed();
    return document.getNumberOfPages();
  }

  @Implementation
  protected PdfRenderer.Page openPage(int index) {
    throwIfClosed();
    if (currentPage != null) throw new IllegalStateException("Current page not closed");
    if (index < 0 || index >= document.getNumberOfPages()) {
      throw new IllegalArgumentException("Invalid page index");
    }
    currentPage = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
        ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    return currentPage;
  }

  @Implementation
  protected void close() {
    throwIfClosed();
    if (currentPage != null) currentPage.close();
    closed = true;
    try {
      // The platform renderer owns the descriptor given to its constructor and closes it on
      // close(); here the descriptor is never closed, so the caller must close it.
      document.close();
    } catch (IOException ignored) {
    }
  }

  private void throwIfClosed() {
    if (closed) throw new IllegalStateException("Already closed");
  }
}
