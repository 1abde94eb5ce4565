// Host stand-in for the print system: a printer is a device, and Robolectric has no print
// service. print() runs the document adapter as the print spooler would (onStart, onLayout, then
// onWrite into a file, onFinish) and keeps what the "printer" received in
// cacheDir/printed/<job name>.pdf, so a print job runs through the app's own adapter.
package com.fenvidor.reader.host;

import android.app.Activity;
import android.content.Context;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import java.io.File;
import java.io.FileNotFoundException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(PrintManager.class)
public class ShadowPrintManager {
  /** What the last print job laid out and wrote; null until a job has written. */
  public static PrintDocumentInfo lastInfo;
  public static File lastOutput;

  @RealObject private PrintManager realManager;

  @Implementation
  protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter,
      PrintAttributes attributes) {
    Context context = ReflectionHelpers.getField(realManager, "mContext");
    // Robolectric gives an activity the application's base context, so the manager an activity
    // gets holds the application: the print was asked from the activity the host shows on top.
    if (context == context.getApplicationContext()) context = AppHost.INSTANCE.getCurrent();
    if (!(context instanceof Activity)) {
      throw new IllegalStateException("Can print only from an activity");
    }
    // The platform hands the output to a print service; here it only lands in this cache file,
    // which a later job with the same name overwrites.
    File out = new File(context.getCacheDir(), "printed/" + printJobName + ".pdf");
    out.getParentFile().mkdirs();
    CancellationSignal signal = new CancellationSignal();
    documentAdapter.onStart();
    documentAdapter.onLayout(null, attributes, signal,
        new PrintDocumentAdapter.LayoutResultCallback() {
          @Override
          public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
            write(documentAdapter, info, out, signal);
          }
        }, null);
    documentAdapter.onFinish();
    // The platform returns the queued PrintJob at once; here the whole job has already run before
    // null comes back.
    return null;
  }

  private static void write(PrintDocumentAdapter adapter, PrintDocumentInfo info, File out,
      CancellationSignal signal) {
    ParcelFileDescriptor destination;
    try {
      destination = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE
          | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
    } catch (FileNotFoundException e) {
      throw new IllegalStateException(e);
    }
    adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, destination, signal,
        new PrintDocumentAdapter.WriteResultCallback() {
          @Override
          public void onWriteFinished(PageRange[] pages) {
            lastInfo = info;
            lastOutput = out;
          }
        });
  }
}
