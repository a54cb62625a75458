/*
 * Gathers static helpers for app file storage: reading and writing text, bytes and bitmaps,
 * copying and deleting files and folder trees, and finding files by age so they can be cleaned up.
 * Age-based cleanup goes from collectOldFiles or findOldMediaFiles into deleteFiles, which reports
 * percent progress to a ProgressListener and logs the result. Volley cache entries are mirrored
 * between the Volley data volume and a per-folder backup path, and both file names come from
 * AppUtils.hashStringToId of the key. Edited profiles are kept as a Gson JSON list under
 * "EditProfiles" in the "UserEditPref" preferences, which getEditProfiles, saveEditProfile and
 * cleanUserEdits all share.
 */
package com.miraren;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.model.ConfigManager;
import app.model.ProfileData;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.VolleyManager;

import com.android.volley.Cache;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import base.BaseActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state; every member is static.
 */
public final class CTFileUtils {

	/**
	 * Listener for reporting file cleanup progress.
	 */
	public interface ProgressListener {
		/**
		 * Receives a whole percent from 1 to 100 from deleteFiles; 100 is also sent when the list
		 * is null or empty, or when deletion throws.
		 */
		void onProgress(int progress);
	}

	/**
	 * Returns the stored edited profiles, or an empty list when the preference is missing or
	 * empty, or when its JSON fails to parse.
	 */
	public static ArrayList<ProfileData> getEditProfiles() {
		ArrayList array = new ArrayList<>();

		Context applicationContext = VVPollApp.instance.getApplicationContext();
		String html = applicationContext
				.getSharedPreferences("UserEditPref", Context.MODE_PRIVATE)
				.getString("EditProfiles", "");
		if (!html.isEmpty()) {
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<ProfileData>>() {
				}.getType();
				// The anonymous TypeToken subclass carries the generic List<ProfileData> type past
				// erasure, so Gson builds ProfileData elements rather than maps.
				array = gson.fromJson(html, type);
			} catch (Exception e) {
				// A parse failure leaves the initial empty list in place, so callers get an empty
				// result instead of an exception.
				array.clear();
			}
		}
		return array;
	}

	/**
	 * Walks the tree depth-first and returns the absolute paths of files, never directories, whose
	 * age is past the limit; a null, missing or unlistable directory yields an empty list.
	 */
	public static ArrayList<String> collectOldFiles(File directory, int olderThan) {
		ArrayList<String> oldFiles = new ArrayList<>();
		if (directory == null || !directory.exists()) {
			return oldFiles;
		}

		File[] files = directory.listFiles();
		if (files == null) {
			return oldFiles;
		}

		for (File file : files) {
			if (file.isDirectory()) {
				// Results from subdirectories are appended, so files at any depth are included
				// while the directories themselves stay in place.
				oldFiles.addAll(collectOldFiles(file, olderThan));
				continue;
			}

			// The age from AppUtils.minutesBetween is compared with olderThan * 1440, so for
			// olderThan = 7 the limit is 10080; the long literal keeps the product from
			// overflowing int for large day counts.
			long fileAge = AppUtils.minutesBetween(file.lastModified(), System.currentTimeMillis());
			if (fileAge > olderThan * 1440L) {
				oldFiles.add(file.getAbsolutePath());
			}
		}
		return oldFiles;
	}

	/**
	 * Chooses between a MediaStore query and a file-system walk, then passes the result to
	 * deleteFiles even when it is null, so the listener still reaches 100.
	 */
	public static void pruneCacheOlderThanDays(File dataDir, int olderThan, ProgressListener listener, boolean collectProtectedFiles) {
		try {
			ArrayList<String> oldFiles = null;
			if (collectProtectedFiles) {
				// With collectProtectedFiles set, files are found through MediaStore by path
				// prefix instead of by listing dataDir directly.
				oldFiles = findOldMediaFiles(VVPollApp.instance.getApplicationContext(), dataDir, olderThan);
			} else {
				try {
					oldFiles = collectOldFiles(dataDir, olderThan);
				} catch (Exception ignored) {
				}
			}
			deleteFiles(oldFiles, listener, olderThan);
		} catch (Exception e) {
			ActivityLogger.logErrorReport("pruneCTCacheOlderThanDays error:", e, true);
		}
	}

	/**
	 * Copies the Volley data-volume file for cacheKey back to the backup path from getFilePath.
	 * Both file names are hashStringToId(cacheKey), and the volume copy sits in a subfolder named
	 * by AppUtils.lastThreeChars of that hash.
	 */
	public static void restoreCachedFile(String cacheKey, String folder) {
		try {
			DataCacheManager cacheManager = new DataCacheManager(VVPollApp.instance.getApplicationContext());
			File dataDirVolume = cacheManager.dataVolumeDir;

			String folderName = AppUtils.hashStringToId(cacheKey);
			String subFolderName = AppUtils.lastThreeChars(folderName);

			File cacheFolder = new File(dataDirVolume, subFolderName);
			if (!cacheFolder.exists()) {
				cacheFolder.mkdirs();
			}

			File tempFile = new File(cacheFolder, folderName);
			if (tempFile.exists()) {
				File oldFile = new File(getFilePath(VVPollApp.instance.getApplicationContext(), folder, AppUtils.hashStringToId(cacheKey)));
				// copyFile does nothing when the backup already exists, so an existing backup is
				// not overwritten here.
				copyFile(tempFile, oldFile);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Looks in the Volley cache first. On a miss it copies the backup file for url into the
	 * data-volume layout and asks the queue's cache again. It returns null if there is no backup,
	 * if no copy is made, or if anything throws.
	 */
	public static Cache.Entry getCachedEntry(String url, String folder) {
		Cache.Entry entry = VolleyCacheHelper.getCachedEntry(url);
		if (entry != null) {
			return entry;
		}

		try {
			File oldFile = new File(getFilePath(VVPollApp.instance.getApplicationContext(), folder, AppUtils.hashStringToId(url)));
			if (oldFile.exists()) {
				DataCacheManager cacheManager = new DataCacheManager(VVPollApp.instance.getApplicationContext());
				File dataDirVolume = cacheManager.dataVolumeDir;

				String folderName = AppUtils.hashStringToId(url);
				String subFolderName = AppUtils.lastThreeChars(folderName);

				File cacheFolder = new File(dataDirVolume, subFolderName);
				if (!cacheFolder.exists()) {
					cacheFolder.mkdirs();
				}

				File tempFile = new File(cacheFolder, folderName);
				// The second lookup runs only after copyFile writes a new file; if the volume file
				// already exists, copyFile returns false and the method returns null.
				if (copyFile(oldFile, tempFile)) {
					return (VolleyManager.getInstance().getRequestQueue().getCache()).get(url);
				}
			}
		} catch (Exception ignored) {
		}

		return null;
	}

	/**
	 * Reads a text file from the app-private directory fileFolder and joins its lines without line
	 * breaks; any read failure returns an empty string.
	 */
	public static String readFileFromInternalStorage(Context context, String filename, String fileFolder) {
		StringBuilder sb = new StringBuilder();

		InputStream input = null;
		try {
			ContextWrapper cw = new ContextWrapper(context);
			File directory = cw.getDir(fileFolder, Context.MODE_PRIVATE);
			File sdCardFile = new File(directory, filename);
			input = new BufferedInputStream(new FileInputStream(sdCardFile));
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators, so a file holding "a\nb" comes back as "ab".
				sb.append(line);
			}
			reader.close();
		} catch (Exception e) {
			sb = new StringBuilder();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				// Only a failure while closing is logged here; read errors have already been
				// turned into an empty result.
				AppUtils.logThrowable(context, e);
			}
		}

		return sb.toString();
	}

	/**
	 * Uses the same line-joining read as readFileFromInternalStorage, but takes an absolute path;
	 * on error the partial text is discarded and an empty string is returned.
	 */
	public static String readFileAtPath(String filePath) {
		StringBuilder sb = new StringBuilder();
		InputStream input = null;
		BufferedReader reader = null;
		try {
			File file = new File(filePath);
			input = new BufferedInputStream(new FileInputStream(file));
			reader = new BufferedReader(new InputStreamReader(input));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception ignored) {
			sb.setLength(0);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (Exception ignored) {
			}
		}
		return sb.toString();
	}

	/**
	 * Calls getCanonicalFile repeatedly until the absolute path stops changing; on an IOException
	 * it returns the last form reached before the failing call.
	 */
	public static File resolveCanonicalFile(File file) {
		try {
			File previous = file;
			file = file.getCanonicalFile();
			// stop once the canonical form no longer changes the path
			if (file.getAbsolutePath().equals(previous.getAbsolutePath())) {
				return file;
			}
			return resolveCanonicalFile(file);
		} catch (IOException ex) {
			return file;
		}
	}

	/**
	 * Deletes a directory tree bottom-up and stops at the first child that cannot be removed,
	 * returning false and leaving the rest in place; anything that is not a directory, including a
	 * missing path, returns false.
	 */
	public static boolean deleteRecursively(File dir) {
		if (!dir.isDirectory()) {
			return false;
		}

		if (!dir.exists()) {
			return true;
		}

		String[] children = dir.list();
		if (children != null) {
			for (String child : children) {
				File childFile = new File(dir, child);
				boolean deleted;
				if (childFile.isDirectory()) {
					deleted = deleteRecursively(childFile);
				} else {
					deleted = childFile.delete();
				}
				if (!deleted) {
					return false;
				}
			}
		}
		// A directory can be removed only once it is empty, so this step runs after all children
		// are gone.
		return dir.delete();
	}

	/**
	 * Removes every key in the named preferences file; apply writes to disk asynchronously.
	 */
	public static void clearPreferences(Context context, String prefs) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * Writes data over any existing file at path and returns true on success. Null data returns
	 * false without touching the file, and write errors are logged and also return false.
	 */
	public static boolean saveFileAtPath(String path, byte[] data) {
		if (data == null) {
			return false;
		}

		try (FileOutputStream stream = new FileOutputStream(path)) {
			stream.write(data);
			stream.flush();
			stream.close();
			return true;
		} catch (Exception e) {
			ActivityLogger.logErrorReport("saveFileAtPath error:", e, true);
			return false;
		}
	}

	/**
	 * Replaces filename in the app-private fileFolder directory with text encoded in the platform
	 * default charset; failures are only logged.
	 */
	public static void saveFileToInternalStorage(Context context, String filename, String fileFolder, String text) {
		try {
			ContextWrapper cw = new ContextWrapper(context);
			File directory = cw.getDir(fileFolder, Context.MODE_PRIVATE);
			File sdCardFile = new File(directory, filename);
			try (FileOutputStream stream = new FileOutputStream(sdCardFile)) {
				stream.write(text.getBytes());
				stream.flush();
				stream.close();
			}
			sdCardFile.getPath();
		} catch (Exception e) {
			ActivityLogger.logErrorReport("saveFiletoInternalStorage error:", e, true);
		}
	}

	/**
	 * Compresses the bitmap to PNG in memory, then writes it to path, returning false on any
	 * exception. PNG is lossless, so Android ignores the quality value 90.
	 */
	public static boolean saveBitmapAsPng(String path, Bitmap bitmap) {
		try {
			File file = new File(path);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
			byte[] bitmapdata = bos.toByteArray();
			//write the bytes in file
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(bitmapdata);
				fos.flush();
				fos.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Updates or inserts by ProfileID: the first entry with the same id is removed, the new
	 * profile is appended at the end, and the full list is written back as JSON.
	 */
	public static void saveEditProfile(ProfileData profile) {
		ArrayList<ProfileData> aList = getEditProfiles();
		int index = -1;
		for (int i = 0; i < aList.size(); i++) {
			// Every stored entry needs a non-null ProfileID, because equals is called on it.
			if (aList.get(i).ProfileID.equals(profile.ProfileID)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			aList.remove(index);
		}
		aList.add(profile);

		Context applicationContext = VVPollApp.instance.getApplicationContext();
		SharedPreferences settings = applicationContext.getSharedPreferences("UserEditPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Gson gson = new Gson();
		String json = gson.toJson(aList);
		editor.putString("EditProfiles", json);
		// apply updates the in-memory preferences at once, so a following getEditProfiles in this
		// process already sees the new list.
		editor.apply();
	}

	/**
	 * Opens a share chooser for file through the FileProvider whose authority is the package name
	 * plus ".provider". The file must lie under a path that provider exposes, or getUriForFile
	 * throws, and the exception text is then shown as a long toast.
	 */
	public static void shareDatabaseFile(CTDrawerActivity context, File file) {
		try {
			Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("application/octet-stream");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			// The read grant lets the receiving app open the content URI without holding a storage
			// permission.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent = Intent.createChooser(intent, "Share Database");
			context.startActivity(intent);
		} catch (Exception e) {
			AppUtils.showToast(context, e.toString(), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Copies src to dst only when dst does not exist yet. Returns true on success, and false if
	 * dst exists or an IOException occurs during the copy or while closing.
	 */
	public static Boolean copyFile(File src, File dst) {
		if (!dst.exists()) {
			FileChannel inChannel = null;
			FileChannel outChannel = null;
			try {
				dst.createNewFile();
				inChannel = new FileInputStream(src).getChannel();
				outChannel = new FileOutputStream(dst).getChannel();
				// The channels copy the content in one transfer call, starting at position 0 of
				// dst.
				outChannel.transferFrom(inChannel, 0, inChannel.size());
			} catch (IOException ex) {
				return false;
			} finally {
				try {
					if (inChannel != null) {
						inChannel.close();
					}
					if (outChannel != null) {
						outChannel.close();
					}
				} catch (IOException ioe) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Deletes the given files and reports the progress in percent, then logs
	 * how many files were removed.
	 *
	 * @param files     absolute paths of the files to delete
	 * @param listener  receives the progress, may be null
	 * @param olderThan age in days used to select the files, for the log
	 */
	public static void deleteFiles(ArrayList<String> files, ProgressListener listener, int olderThan) {
		try {
			if (files != null) {
				float perFile = 0;
				float lastProgressPercent = 0;
				int totalFiles = files.size();
				int currentFile = 1;
				for (String file : files) {
					new File(file).delete();
					// Progress is floor(100 * current / total): with 3 files it goes 33, 66, 100,
					// and with 200 files the first file gives 0, which is not reported.
					perFile = 100 * (float) currentFile / (float) totalFiles;
					perFile = (float) Math.floor(perFile);
					// Only changes are reported, so the listener sees each percent at most once.
					if (perFile != lastProgressPercent) {
						if (listener != null) {
							listener.onProgress((int) perFile);
						}
					}
					lastProgressPercent = perFile;
					currentFile++;
				}
				// An empty list never enters the loop, so this call is what delivers 100 in that
				// case.
				if ((int) lastProgressPercent != 100) {
					if (listener != null) {
						listener.onProgress(100);
					}
				}
				// totalFiles counts the paths passed in; the results of delete are not counted.
				Map<String, String> param = new HashMap<>();
				param.put("days", String.valueOf(olderThan));
				param.put("files", String.valueOf(totalFiles));
				// A profile id is added only for a logged-in member whose profile is loaded.
				if (AppUtils.isMemberLoggedIn()) {
					ProfileInfo profileData = ProfileRepository.getInstance().getProfile();
					if (profileData != null) {
						param.put("p_id", String.valueOf(profileData.ProfileID));
					}
				}
				ActivityLogger.logUserActivity("ct_clean_older_records_done", param, false, false);
			} else {
				if (listener != null) {
					listener.onProgress(100);
				}
			}
		} catch (Exception e) {
			ActivityLogger.logErrorReport("deleteFiles error:", e, true);
			if (listener != null) {
				listener.onProgress(100);
			}
		}
	}

	/**
	 * Mirrors the source tree into destination, creating missing directories one level at a time
	 * with mkdir, so the top destination's parent must already exist. Files go through copyFile,
	 * so files already present at the destination are kept as they are.
	 */
	public static void copyRecursively(File source, File destination) {
		if (source.isDirectory()) { // If source is a directory
			if (!destination.exists()) destination.mkdir(); // Make directory if not exists

			String[] children = source.list(); // Get the contents of source directory
			if (children != null) {
				for (String child : children) {
					File srcFile = new File(source, child);
					File destFile = new File(destination, child);
					copyRecursively(srcFile, destFile);
				}
			}
		} else {
			copyFile(source, destination);
		}
	}

	/**
	 * Copies the folder named by the app_name string at the external storage root into
	 * Android/media/<package>/ under the same name. The source stays in place;
	 * removeSourceDirectory deletes it separately.
	 */
	public static void moveRootDirectoryToMedia() {
		try {
			String mediaDir = File.separator + VVPollApp.instance.getApplicationContext().getResources().getString(R.string.app_name) + File.separator;
			String rootDir = Environment.getExternalStorageDirectory().toString();
			File source = new File(rootDir + mediaDir);
			if (source.exists()) {
				File destination = new File(rootDir + "/Android/media/" + VVPollApp.instance.getApplicationContext().getPackageName() + mediaDir);
				copyRecursively(source, destination);
			}

		} catch (Exception e) {
			ActivityLogger.logErrorReport("CTFileUtils moveRootDirectoryToMedia error:", e, true);
		}
	}

	/**
	 * Deletes the same root folder that moveRootDirectoryToMedia copies from, so it should run
	 * only after that copy has finished.
	 */
	public static void removeSourceDirectory() {
		try {
			String mediaDir = File.separator + VVPollApp.instance.getApplicationContext().getResources().getString(R.string.app_name) + File.separator;
			String rootDir = Environment.getExternalStorageDirectory().toString();
			File source = new File(rootDir + mediaDir);
			deleteRecursively(source);
		} catch (Exception e) {
			ActivityLogger.logErrorReport("CTFileUtils removeSourceDirectory error:", e, true);
		}
	}

	/**
	 * Before Android 10 it writes the PNG to filePath itself and registers that path in
	 * MediaStore. From Android 10 on, it inserts a pending row under Pictures/<app_name>, streams
	 * the bitmap into it, then clears IS_PENDING so the image becomes visible.
	 */
	public static boolean addImageToGallery(String filePath, Bitmap bitmap, Context activity) {
		ContentValues values;
		Uri uri;
		try {
			values = new ContentValues();
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				if (CTFileUtils.saveBitmapAsPng(filePath, bitmap)) {
					// Android 9.0 (API 28) and below
					values.put(MediaStore.Images.Media.DATA, filePath);
					activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					return true;
				} else {
					return false;
				}
			} else {
				// Android 10.0 (API 29) and above
				values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
				String imagePath = "Pictures/" + VVPollApp.instance.getApplicationContext().getResources().getString(R.string.app_name);
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, imagePath);
				// IS_PENDING keeps the row hidden from other apps until the write below finishes.
				values.put(MediaStore.MediaColumns.IS_PENDING, true);
				uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				if (uri == null) {
					return false;
				}
			}
		} catch (Exception e) {
			ActivityLogger.logErrorReport("addImageToGallery error:", e, true);
			return false;
		}

		// Only the Android 10 branch reaches this point, because the older branch returns in both
		// of its cases, so uri is set.
		try {
			OutputStream outputStream = activity.getContentResolver().openOutputStream(uri);
			if (outputStream != null) {
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
				} finally {
					outputStream.close();
				}
				// The same values are reused, so the update rewrites all of those columns, with
				// IS_PENDING now false.
				values.put(MediaStore.MediaColumns.IS_PENDING, false);
				activity.getContentResolver().update(uri, values, null, null);
				return true;
			}
		} catch (Exception ignored) {
			try {
				// If writing fails, the pending row is deleted so no empty entry stays in the
				// gallery.
				activity.getContentResolver().delete(uri, null, null);
			} catch (Exception ignoredDelete) {
			}
		}
		return false;
	}

	/**
	 * Does nothing until AppUtils.minutesBetween from the AdsCacheClean timestamp exceeds 1440.
	 * The default of 0 makes the first call run. It then cleans .cache at 30 days and .plfiles at
	 * 180 days.
	 */
	public static void cleanPersistentCache(Context context) {
		try {
			if (AppUtils.minutesBetween(VVPollApp.prefs.getLong("AdsCacheClean", 0L), System.currentTimeMillis()) > 1440) {
				cleanOldFiles(context, 30, "cache");
				cleanOldFiles(context, 180, "plfiles");
				// The timestamp is saved only after both folders are cleaned, so an exception
				// makes the next call try again.
				VVPollApp.setLongPref(System.currentTimeMillis(), "AdsCacheClean");
			}
		} catch (Exception e) {
			ActivityLogger.logErrorReport("cleanPersistentCache error:", e, true);
		}
	}

	/**
	 * Deletes entries directly inside <app_name>/files/.<folder>, resolved through
	 * getAppDirectory, whose age exceeds olderThan * 1440; nested folders are not walked.
	 */
	public static void cleanOldFiles(Context context, int olderThan, String folder) {
		StringBuilder sb = new StringBuilder();
		sb.append(context.getResources().getString(R.string.app_name));
		sb.append(File.separator).append("files").append(File.separator);
		sb.append(".").append(folder);
		File dataDir = getAppDirectory(context, sb.toString());
		File[] listFile = dataDir.listFiles();
		if (listFile != null) {
			for (File file : listFile) {
				long fileAge = AppUtils.minutesBetween(file.lastModified(), System.currentTimeMillis());
				// This is int arithmetic: 180 days gives 259200 and 30 days gives 43200.
				if (fileAge > olderThan * 1440) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Runs only when the UserEditClean timestamp is more than 1440 behind by
	 * AppUtils.minutesBetween. It then drops edited profiles whose date is more than 21600 (6 *
	 * 3600) away from now, rewrites the list and saves a new timestamp.
	 */
	public static void cleanUserEdits() {
		if (AppUtils.minutesBetween(VVPollApp.prefs.getLong("UserEditClean", 0L), System.currentTimeMillis()) > 1440) {
			ArrayList<ProfileData> aList = getEditProfiles();
			ArrayList<ProfileData> newProfList = new ArrayList<>();
			// Removals happen on a copy, so the indexes into aList stay valid during the loop.
			newProfList.addAll(aList);
			for (int i = 0; i < aList.size(); i++) {
				if (AppUtils.minutesBetween(aList.get(i).date, System.currentTimeMillis()) > 6 * 3600) {
					newProfList.remove(aList.get(i));
				}
			}
			Context applicationContext = VVPollApp.instance.getApplicationContext();
			SharedPreferences settings = applicationContext.getSharedPreferences("UserEditPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			Gson gson = new Gson();
			String json = gson.toJson(newProfList);
			editor.putString("EditProfiles", json);
			editor.apply();
			VVPollApp.setLongPref(System.currentTimeMillis(), "UserEditClean");
		}
	}

	/**
	 * Allocates an array of the file's length and fills it with one read call. A missing file has
	 * length 0, so the result is an empty array. An IOException returns the array as it stands.
	 */
	public static byte[] readFileBytes(String path) {
		File file = new File(path);
		byte[] bytes = new byte[(int) file.length()];
		try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file))) {
			buf.read(bytes, 0, bytes.length);
			buf.close();
		} catch (IOException ignored) {
		}
		return bytes;
	}

	/**
	 * Asks MediaStore for every indexed file whose DATA path starts with the canonical dataRoot
	 * plus a slash, and returns the paths past the age limit. Files MediaStore has not indexed are
	 * not found, and any exception returns null.
	 */
	public static ArrayList<String> findOldMediaFiles(Context context, File dataRoot, int olderThanDays) {
		ArrayList<String> oldFilePaths = new ArrayList<>();

		try {
			// Canonicalising first builds the prefix from the resolved path rather than from one
			// that goes through links or relative parts.
			dataRoot = resolveCanonicalFile(dataRoot);

			String rootPath = dataRoot.getAbsolutePath();

			Cursor cursor = null;

			try {
				Uri collection = MediaStore.Files.getContentUri("external");

				String selection = MediaStore.Files.FileColumns.DATA + " LIKE ?";
				// The pattern "root/%" matches anything below root at any depth but not root
				// itself; under LIKE rules, any % or _ in rootPath also act as wildcards.
				String[] args = {rootPath + "/%"};
				String[] proj = {
						MediaStore.Files.FileColumns.DATE_MODIFIED,
						MediaStore.Files.FileColumns.DATE_ADDED,
						MediaStore.Files.FileColumns.DATA
				};

				// Uses the same olderThanDays * 1440 scale as collectOldFiles, so 30 gives 43200,
				// compared with minutesBetween below.
				long ageLimitMs = olderThanDays * 1440L;

				cursor = context.getContentResolver()
						.query(collection, proj, selection, args, null);

				if (cursor != null && cursor.moveToFirst()) {
					int modIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
					int addIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
					int pathIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);

					do {
						long modifiedSec = (modIdx != -1) ? cursor.getLong(modIdx) : 0L;
						long addedSec = (addIdx != -1) ? cursor.getLong(addIdx) : 0L;
						// DATE_MODIFIED is used when it is non-zero, otherwise DATE_ADDED; both
						// are in seconds, so a value of 5 becomes 5000 milliseconds.
						long timestampMs = (modifiedSec != 0 ? modifiedSec : addedSec) * 1000L;

						if (AppUtils.minutesBetween(timestampMs, System.currentTimeMillis()) > ageLimitMs
								&& pathIdx != -1) {
							oldFilePaths.add(cursor.getString(pathIdx));
						}
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return oldFilePaths;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Rebuilds the fast-search request URL from the current CommunityID and language and deletes
	 * the file getSearchResultFile maps it to. The parameters must match the ones used when the
	 * result was saved, since the file name is a hash of the full URL.
	 */
	public static void removeSearchHistory() {
		try {
			Map<String, String> param = new HashMap<>();
			param.put("f", "GetFastSearchResult");
			param.put("CommunityID", String.valueOf(ConfigManager.getInstance().config.CommunityID));
			param.put("Lang", CTLangManager.getInstance().getLanguage());
			String url = ConfigManager.getInstance().config.V1ApiUrl + "?" + AppUtils.buildQueryString(param);

			String path = getSearchResultFile(url);
			deleteFileAtPath(path);
		} catch (Exception e) {
			ActivityLogger.logErrorReport("removeSearchHistory error:", e, true);
		}
	}

	/**
	 * An empty filename or path does nothing. Otherwise the file is deleted from the app-private
	 * directory path, which getDir creates if it is missing, and errors are logged.
	 */
	public static void deleteInternalFile(Context context, String filename, String path) {
		try {
			if (!path.isEmpty() && !filename.isEmpty()) {
				ContextWrapper cw = new ContextWrapper(context);
				File directory = cw.getDir(path, Context.MODE_PRIVATE);
				File file = new File(directory, filename);
				file.delete();
			}
		} catch (Exception e) {
			ActivityLogger.logErrorReport("deleteFile error:", e, true);
		}
	}

	/**
	 * Deletes one file, or an empty directory, and ignores the result; a null path throws inside
	 * the try and is swallowed.
	 */
	public static void deleteFileAtPath(String path) {
		try {
			File file = new File(path);
			file.delete();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Returns the first available app media directory, skipping the null entries that stand for
	 * unavailable volumes, or an empty string when there is none.
	 */
	public static String getExternalStoragePath(final Context context) {
		File[] files = context.getExternalMediaDirs();
		for (File file : files) {
			if (file != null) {
				return file.getAbsolutePath();
			}
		}
		return "";
	}

	/**
	 * Joins basePath and subDir with the separator and creates the whole chain; returns null only
	 * when the directory does not exist and mkdirs fails.
	 */
	public static File getOrCreateDirectory(String basePath, String subDir) {
		File directory = new File(basePath + File.separator + subDir);
		if (!directory.exists() && !directory.mkdirs()) {
			return null;
		}
		return directory;
	}

	/**
	 * Resolves subDir on external storage, based on the result of getExternalStoragePath. When
	 * that directory cannot be created it falls back to the app's internal files directory, and
	 * null means both attempts failed.
	 */
	public static File getAppDirectory(Context context, String subDir) {
		String path = "";
		try {
			path = getExternalStoragePath(context);
		} catch (NullPointerException ignored) {
		}
		boolean isExternalMounted = Environment.MEDIA_MOUNTED.equals(path);
		File internalFilesDir = null;
		if (isExternalMounted) {
			internalFilesDir = new File(Environment.getExternalStorageDirectory() + File.separator + subDir);
			if (!internalFilesDir.exists() && !internalFilesDir.mkdirs()) {
				internalFilesDir = null;
			}
		} else {
			internalFilesDir = getOrCreateDirectory(path, subDir);
		}
		if (internalFilesDir == null) {
			ContextWrapper contextWrapper = new ContextWrapper(context);
			internalFilesDir = new File(contextWrapper.getFilesDir(), subDir);
			if (!internalFilesDir.exists() && !internalFilesDir.mkdirs()) {
				internalFilesDir = null;
			}
		}
		return internalFilesDir;
	}

	/**
	 * Builds <app_name>/files/.<folder>/filename under getAppDirectory, except that the folder
	 * assetsfiles gets no leading dot. For example, folder "cache" with filename "abc" ends in
	 * files/.cache/abc.
	 */
	public static String getFilePath(Context context, String folder, String filename) {
		String s = ".";
		if (folder.equals("assetsfiles")) {
			s = "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(context.getResources().getString(R.string.app_name));
		sb.append(File.separator).append("files").append(File.separator);
		sb.append(s).append(folder);
		File appDirectory = getAppDirectory(context, sb.toString());
		return appDirectory + File.separator + filename;
	}

	/**
	 * Sums file lengths below dir recursively; a plain file returns its own length and a missing
	 * path returns 0.
	 */
	public static long getFolderSize(File dir) {
		long size = 0;
		if (dir.isDirectory()) {
			File[] fileList = dir.listFiles();
			if (fileList != null) {
				for (File file : fileList) {
					if (file.isFile()) {
						size += file.length();
					} else
						size += getFolderSize(file);
				}
			}
		} else if (dir.isFile()) {
			size += dir.length();
		}
		return size;
	}

	/**
	 * Picks the unit from the base-1000 logarithm: 1536000 gives digitGroups 2 and 1.536, which
	 * formats as "1.54 MB", while 999 gives "999 B". Zero or negative input returns "0" with no
	 * unit.
	 */
	public static String formatFileSize(long sizeInBytes) {
		if (sizeInBytes <= 0) return "0";

		int digitGroups = (int) (Math.log10(sizeInBytes) / Math.log10(1000));
		String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};

		DecimalFormat format = new DecimalFormat("#,##0.##");
		double size = sizeInBytes / Math.pow(1000, digitGroups);

		return format.format(size) + " " + units[digitGroups];
	}


	/**
	 * Returns the DATA column of the first row matching selection at uri, or null when nothing
	 * matches or the query throws; the finally block closes the cursor in every case.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection,
	                                   String[] selectionArgs) {
		Cursor cursor = null;
		final String column = MediaStore.Files.FileColumns.DATA;
		final String[] projection = {column};
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndex(column);
				return cursor.getString(column_index);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Maps a Uri to a file-system path. Document URIs are handled by provider authority, other
	 * content URIs read the DATA column, and file URIs return their path. The result is null when
	 * no branch finds one.
	 */
	public static String getPathFromUri(final Context context, final Uri uri) {
		String filePath = null;
		if (DocumentsContract.isDocumentUri(context, uri)) {
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// External storage document ids look like "primary:DCIM/a.jpg", which maps to
				// <external root>/DCIM/a.jpg.
				final String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0])) {
					filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				final String id = DocumentsContract.getDocumentId(uri);
				try {
					// The downloads id must be numeric; a non-numeric id throws
					// NumberFormatException and yields null.
					final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(id));
					filePath = getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					filePath = null;
				}
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				Uri contentUri = null;
				// Media document ids look like "image:42"; the part after the colon is the row _id
				// queried below.
				switch (split[0]) {
					case "image":
						contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						break;
					case "video":
						contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
						break;
					case "audio":
						contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
						break;
				}
				filePath = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
				// For this authority the last path segment itself is taken as the path.
				filePath = uri.getLastPathSegment();
			} else {
				filePath = getDataColumn(context, uri, null, null);
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			filePath = uri.getPath();
		}
		return filePath;
	}

	/**
	 * Maps a search URL to <app_name>/files/.dr_srh/<hashStringToId(url)> under getAppDirectory.
	 */
	public static String getSearchResultFile(String url) {
		Context context = VVPollApp.instance.getApplicationContext();
		String path = VVPollApp.instance.getApplicationContext().getResources().getString(R.string.app_name) +
				File.separator + "files" + File.separator +
				".dr_srh";
		File dataDir = getAppDirectory(context, path);

		return dataDir + File.separator + AppUtils.hashStringToId(url);
	}

	/**
	 * Returns the name of the first entry in the app-private fileFolder directory, or an empty
	 * string when the directory is empty or listing fails. listFiles has no defined order, so when
	 * there are several files the one chosen is not predictable.
	 */
	public static String getFirstFileName(Context context, String fileFolder) {
		String fileName = "";
		try {
			ContextWrapper cw = new ContextWrapper(context);
			File directory = cw.getDir(fileFolder, Context.MODE_PRIVATE);
			File[] files = directory.listFiles();
			if (files.length != 0) {
				fileName = files[0].getName();
			}
		} catch (Exception e) {
			ActivityLogger.logErrorReport("getFileNameFromDir error:", e, true);
		}
		return fileName;
	}
}
