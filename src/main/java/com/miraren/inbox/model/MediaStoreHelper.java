/*
 * Each file is found by name under getExternalFilesDir(DIRECTORY_DOWNLOADS), through the single
 * INSTANCE. The public methods only hand off to private ones. Save and read use UTF-8, and they
 * print any exception's stack trace instead of throwing it.
 */
package com.miraren.inbox.model;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * Helper class for reading, writing, and deleting text files in the app-specific Downloads directory.
 */
public final class MediaStoreHelper {

    public static final MediaStoreHelper INSTANCE = new MediaStoreHelper();

    public static final String LOCAL_PREFS_FILENAME = "CTLocalPrefs";

    private MediaStoreHelper() {
        // use INSTANCE
    }

    public void saveData(@NonNull Context context, @NonNull String fileName, @NonNull String data) {
        saveDataToAppSpecificDownloads(context, fileName, data);
    }

    public String readData(@NonNull Context context, @NonNull String fileName) {
        return readDataFromAppSpecificDownloads(context, fileName);
    }

    public void deleteData(@NonNull Context context, @NonNull String fileName) {
        deleteDataFromAppSpecificDownloads(context, fileName);
    }

    private void saveDataToAppSpecificDownloads(Context context, String fileName, String data) {
        try {
            File appDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            // writeText replaces the file's whole contents and creates the file if it is missing.
            FilesKt.writeText(appDir, data, Charsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String readDataFromAppSpecificDownloads(Context context, String fileName) {
        // Stays null when the file does not exist or reading failed, so callers must handle null.
        // An empty file gives "".
        String data = null;
        try {
            File appDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            if (appDir.exists()) {
                data = FilesKt.readText(appDir, Charsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private void deleteDataFromAppSpecificDownloads(Context context, String fileName) {
        // Unlike save and read, this has no try block. When the file does not exist, nothing
        // happens.
        File appDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (appDir.exists()) {
            appDir.delete();
        }
    }
}
