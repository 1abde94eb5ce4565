package com.fenvidor.reader;

public final class BuildConfig {
    public static final int VERSION_CODE = 20009;
    public static final String APPLICATION_ID = "com.appsrock.docxreader" +
            ".docxreader.docxviewer.doc.office.viewer.word.reader";
    public static final boolean russia = false;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.0.9";
    public static final boolean DEBUG = false;
}
