// Host stand-in: a page of ShadowPdfRenderer. Sizes come from the PDF's crop box (rotation
// applied) and render() draws the page with Apache PDFBox over the bitmap's own pixels, scaled to
// the bitmap (or to destClip, or by the given transform), as the platform renderer does.
package com.fenvidor.reader.host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
  private ShadowPdfRenderer renderer;
  private int index;
  private int width;
  private int height;
  private boolean closed;

  @Implementation
  protected void __constructor__(PdfRenderer outer, int index) {
    this.renderer = Shadow.extract(outer);
    this.index = index;
    PDPage page = renderer.document.getPage(index);
    PDRectangle box = page.getCropBox();
    boolean turned = page.getRotation() % 180 != 0;
    width = Math.round(turned ? box.getHeight() : box.getWidth());
    height = Math.round(turned ? box.getWidth() : box.getHeight());
  }

  @Implementation
  protected int getWidth() {
    return width;
  }

  @Implementation
  protected int getHeight() {
    return height;
  }

  @Implementation
  protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
    // The platform throws IllegalArgumentException for a render mode other than display or print
    // and for a destClip outside the bitmap; here renderMode is ignored and the clip is not
    // checked.
    if (closed) throw new IllegalStateException("Already closed");
    if (destination.getConfig() != Bitmap.Config.ARGB_8888) {
      throw new IllegalArgumentException("Unsupported pixel format");
    }
    int bw = destination.getWidth();
    int bh = destination.getHeight();
    int[] pixels = new int[bw * bh];
    destination.getPixels(pixels, 0, bw, 0, 0, bw, bh);
    BufferedImage image = new BufferedImage(bw, bh, BufferedImage.TYPE_INT_ARGB);
    image.setRGB(0, 0, bw, bh, pixels, 0, bw);
    // PDFBox clears the page area with the background colour first, while the platform draws over
    // the bitmap's pixels: the page is drawn on a clear layer, then laid over them.
    BufferedImage layer = new BufferedImage(bw, bh, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = layer.createGraphics();
    g.setBackground(new java.awt.Color(0, 0, 0, 0));
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Rect clip = destClip != null ? destClip : new Rect(0, 0, bw, bh);
    g.clipRect(clip.left, clip.top, clip.width(), clip.height());
    if (transform != null) {
      float[] v = new float[9];
      transform.getValues(v);
      // Only the affine entries are read, so any perspective values are dropped without notice,
      // where the platform throws IllegalArgumentException for a non-affine transform.
      g.transform(new AffineTransform(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y], v[Matrix.MSKEW_X],
          v[Matrix.MSCALE_Y], v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]));
    } else {
      g.translate(clip.left, clip.top);
      g.scale((double) clip.width() / width, (double) clip.height() / height);
    }
    try {
      new PDFRenderer(renderer.document).renderPageToGraphics(index, g);
    } catch (IOException e) {
      throw new IllegalStateException("Cannot render page " + index, e);
    } finally {
      g.dispose();
    }
    Graphics2D over = image.createGraphics();
    over.drawImage(layer, 0, 0, null);
    over.dispose();
    image.getRGB(0, 0, bw, bh, pixels, 0, bw);
    destination.setPixels(pixels, 0, bw, 0, 0, bw, bh);
  }

  @Implementation
  protected void close() {
    if (closed) throw new IllegalStateException("Already closed");
    closed = true;
    renderer.currentPage = null;
  }
}
