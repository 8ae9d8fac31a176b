/*
 * Reports whether a non-blank path names an existing file: null, blank or whitespace-only paths,
 * and any exception while checking, give false, and an existing file is logged under tag "TMG"
 * before true is returned.
 */
package com.zalravio.uddoindiaadmin.MultiPhotosUtils;

import android.util.Log;

import java.io.File;

public class FileUtils {
    public static boolean fileIsExists(String strFile) {
        if (strFile != null && strFile.trim().length() > 0) {
            boolean exists = false;
            try {
                File f = new File(strFile);
                if (f != null)
                    exists = f.exists();
            } catch (Exception e) {
                return false;
            }

            if (exists == false) {
                return exists;
            } else {

                Log.e("TMG", strFile + "file not exists");
                return true;
            }
        } else {
            return false;
        }
    }
}
