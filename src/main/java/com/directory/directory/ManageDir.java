/*
 * Builds two folder paths under the external storage root and creates both, with any missing
 * parent folders, once when the class is first initialized; paths that already exist are left as
 * they are.
 */
package com.directory.directory;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage. Both are made when this class is first read, because
 * BackupOperation writes into BackupPath directly and Android makes only the last folder of a
 * database path.
 */
public class ManageDir {

    public static String DatabasePath = Environment.getExternalStorageDirectory() + "/norsalin/database";
    public static String BackupPath = Environment.getExternalStorageDirectory() + "/norsalin/backup";

    static {
        new File(DatabasePath).mkdirs();
        new File(BackupPath).mkdirs();
    }
}
