// Host stand-in: Robolectric has no media provider (authority "media"). This one answers the
// MediaStore.Files queries the app makes from the files really present in external storage: each
// query walks the storage into an in-memory SQLite table and runs the caller's projection,
// selection and arguments on it. Opening a row's Uri opens that file; deleting a row deletes it.
package com.fenvidor.reader.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The platform media provider keeps a lasting index and accepts inserts and updates; here the
 * table is rebuilt from external storage on every query, row ids last only as long as this
 * provider object, and insert and update throw.
 */
public class HostMediaProvider extends ContentProvider {
  private final Map<String, Long> ids = new HashMap<>();
  private final Map<Long, String> paths = new HashMap<>();

  @Override
  public boolean onCreate() {
    return true;
  }

  private SQLiteDatabase db;

  private synchronized SQLiteDatabase scan() {
    if (db == null) {
      db = SQLiteDatabase.create(null);
      db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, _size INTEGER,"
          + " date_modified INTEGER, _data TEXT, mime_type TEXT)");
    }
    db.delete("files", null, null);
    walk(Environment.getExternalStorageDirectory(), db);
    return db;
  }

  private void walk(File dir, SQLiteDatabase db) {
    File[] files = dir.listFiles();
    if (files == null) return;
    for (File f : files) {
      if (f.isDirectory()) {
        walk(f, db);
        continue;
      }
      String path = f.getAbsolutePath();
      Long id = ids.get(path);
      if (id == null) {
        id = (long) ids.size() + 1;
        ids.put(path, id);
        paths.put(id, path);
      }
      ContentValues v = new ContentValues();
      v.put("_id", id);
      v.put("_display_name", f.getName());
      v.put("_size", f.length());
      v.put("date_modified", f.lastModified() / 1000);
      v.put("_data", path);
      v.put("mime_type", mimeType(f.getName()));
      db.insert("files", null, v);
    }
  }

  private static String mimeType(String name) {
    int dot = name.lastIndexOf('.');
    if (dot < 0) return null;
    return MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
  }

  /**
   * The row id a Uri such as content://media/external/file/12 (or .../images/media/12) names, or
   * null for the whole table.
   */
  private static String rowId(Uri uri) {
    String last = uri.getLastPathSegment();
    return last != null && last.matches("\\d+") ? last : null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    String id = rowId(uri);
    if (id != null) {
      selection = selection == null || selection.isEmpty() ? "_id=?" : "(" + selection + ") AND _id=?";
      List<String> args = new ArrayList<>();
      if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
      args.add(id);
      selectionArgs = args.toArray(new String[0]);
    }
    return scan().query("files", projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public String getType(Uri uri) {
    String id = rowId(uri);
    String path = id == null ? null : pathOf(Long.parseLong(id));
    return path == null ? null : mimeType(path);
  }

  private synchronized String pathOf(long id) {
    if (!paths.containsKey(id)) scan();
    return paths.get(id);
  }

  /**
   * No caller permission is checked, so any file under external storage opens in the asked mode,
   * whereas the platform provider refuses files the caller may not read or write.
   */
  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    String id = rowId(uri);
    String path = id == null ? null : pathOf(Long.parseLong(id));
    if (path == null || !new File(path).exists()) {
      throw new FileNotFoundException("No file for " + uri);
    }
    return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int deleted = 0;
    try (Cursor c = query(uri, new String[] {"_data"}, selection, selectionArgs, null)) {
      while (c.moveToNext()) {
        if (new File(c.getString(0)).delete()) deleted++;
      }
    }
    return deleted;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("insert is not used by the app");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("update is not used by the app");
  }
}
