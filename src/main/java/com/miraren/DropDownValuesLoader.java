/*
 * Fetches drop-down and lookup data and hands each result to a StringPairCallback as a (request
 * id, text) pair. Each of the two drop-down requests keeps one cached file per folder, named with
 * its save time in milliseconds. When such a file exists, a HEAD check on an io thread decides
 * between reading the file and fetching again; without one, the request goes straight to the
 * network. Network replies come back through networkReqSuccessListener, which writes the new cache
 * file before notifying. Errors arrive as the error code in text form, and the list builders put a
 * "Select" prompt first when addSelectPrompt is set.
 */
package com.miraren;

import android.content.Context;

import com.android.volley.Request;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.NetworkListener;

/**
 * Loads and caches drop-down values (DDValues / DDCommValues) combining file cache with network fallback.
 *
 * A HEAD request compares the server's last-modified time with the cached file's timestamp
 * to decide whether the cached file is still fresh.
 */
public final class DropDownValuesLoader implements NetworkListener {

    /**
     * When true, insertSelectOption puts "Select" at index 0 of the built lists.
     */
    public boolean addSelectPrompt = true;

    public final Context context;
    /**
     * Null when the context does not implement StringPairCallback; every delivery path checks for
     * null and then drops the result.
     */
    public StringPairCallback listener;

    public DropDownValuesLoader(Context context) {
        this.context = context;
        try {
            // The cast throws ClassCastException for a context without the interface, and that
            // exception is caught below.
            listener = (StringPairCallback) context;
        } catch (ClassCastException e) {
            // context does not implement StringPairCallback — listener stays null
        }
    }

    /**
     * Changes the passed list in place, moving every existing item up by one position.
     */
    public void insertSelectOption(ArrayList<String> arrayList) {
        if (addSelectPrompt) {
            arrayList.add(0, "Select");
        }
    }

    public void requestCommDropDownValues() {
        var params = new HashMap<String, String>();
        params.put("RightNow", AppUtils.getTenMinuteKey());
        // An empty string means no cached file. Otherwise the name is the save time written by
        // networkReqSuccessListener, for example "5000".
        final String cachedFiles = CTFileUtils.getFirstFileName(context, "DDCommValues");
        final var url = ConfigManager.getInstance().config.Index + "DropDownValues.json?" + AppUtils.buildQueryString(params);
        // With no cache there is nothing to check, so the HEAD request is skipped.
        if (cachedFiles.isEmpty()) {
            fetchFromNetwork("Request comm dropdown values", url);
        } else {
            final var ctx = context;
            // The HEAD request does blocking I/O, so it runs on the io executor.
            AppExecutors.getInstance().ioExecutor.execute(() -> {
                var failedUrls = new ArrayList<String>();
                // parseLong is outside the try, so the cached file name must be a decimal long.
                long thresholdMillis = Long.parseLong(cachedFiles);
                boolean refreshNeeded = false;
                HttpURLConnection connection = null;
                try {
                    // This static setter changes the redirect default for every HttpURLConnection
                    // created afterwards in the process.
                    HttpURLConnection.setFollowRedirects(false);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("HEAD");
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    // getLastModified returns 0 when the header is missing, and the cache is then
                    // kept. For example, with a threshold of 5000, a server time of 6000 triggers
                    // a refetch and 4000 keeps the file.
                    if (connection.getLastModified() > thresholdMillis) {
                        refreshNeeded = true;
                    }
                } catch (Exception e) {
                    // Any failure of the check counts as stale, so an unreachable server leads to
                    // a full fetch rather than serving the cache.
                    refreshNeeded = true;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (refreshNeeded) {
                    // Deleting first leaves no stale file for getFirstFileName to find; a
                    // successful fetch writes a new file named with the current time.
                    CTFileUtils.deleteInternalFile(ctx, cachedFiles, "DDCommValues");
                    fetchFromNetwork("Request comm dropdown values", url);
                } else {
                    String cachedContent = CTFileUtils.readFileFromInternalStorage(ctx, cachedFiles, "DDCommValues");
                    // Delivered on the main executor under the same request id as a network reply,
                    // so the listener handles both the same way.
                    AppExecutors.getInstance().mainExecutor.execute(new DropDownResponseRunnable(this, "Request comm dropdown values", cachedContent));
                }
            });
        }
    }

    /**
     * Follows requestCommDropDownValues step for step, differing only in the folder name, the URL
     * prefix and the request id.
     */
    public void requestDropDownValues() {
        var params = new HashMap<String, String>();
        params.put("RightNow", AppUtils.getTenMinuteKey());
        final String cachedFiles = CTFileUtils.getFirstFileName(context, "DDValues");
        final var url = VVPollApp.getResourceUrlPrefix() + "/CTM/DropDownValues.json?" + AppUtils.buildQueryString(params);
        if (cachedFiles.isEmpty()) {
            fetchFromNetwork("Request dropdown values", url);
        } else {
            final var ctx = context;
            AppExecutors.getInstance().ioExecutor.execute(() -> {
                var notUsed = new ArrayList<String>();
                long thresholdMillis = Long.parseLong(cachedFiles);
                boolean refreshNeeded = false;
                HttpURLConnection connection = null;
                try {
                    HttpURLConnection.setFollowRedirects(false);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("HEAD");
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    if (connection.getLastModified() > thresholdMillis) {
                        refreshNeeded = true;
                    }
                } catch (Exception e) {
                    refreshNeeded = true;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (refreshNeeded) {
                    CTFileUtils.deleteInternalFile(ctx, cachedFiles, "DDValues");
                    fetchFromNetwork("Request dropdown values", url);
                } else {
                    String cachedContent = CTFileUtils.readFileFromInternalStorage(ctx, cachedFiles, "DDValues");
                    AppExecutors.getInstance().mainExecutor.execute(new DropDownResponseRunnable(this, "Request dropdown values", cachedContent));
                }
            });
        }
    }

    /**
     * Builds heights from 3 Ft 0 Inch to 8 Ft 0 Inch in one-inch steps: 61 entries plus the
     * optional prompt. Centimetres count each foot as 30 and each inch as 2.54, rounded up; for
     * example, 5 Ft 7 Inch gives 150 + 17.78 = 167.78, shown as 168 cm.
     */
    public ArrayList<String> buildHeightList() {
        int feet = 3;
        var values = new ArrayList<String>();
        while (true) {
            for (int inches = 0; inches <= 11; inches++) {
                values.add(feet + " Ft " + inches + " Inch (" + (int) Math.ceil(feet * 30 + inches * 2.54) + " cm)");
                // This check sits inside the inch loop, so at 8 feet only the 0-inch entry is
                // added before returning; it is the loop's only exit.
                if (feet == 8) {
                    insertSelectOption(values);
                    return values;
                }
            }
            feet++;
        }
    }

    /**
     * Posts f=GetLookupValues with the collection name. The raw reply reaches the listener through
     * the default branch of networkReqSuccessListener and can be turned into pairs with
     * parseLookupValues.
     */
    public void requestLookupValues(String requestId, String collectionName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("f", "GetLookupValues");
        params.put("CollectionName", collectionName);
        String postUrl = ConfigManager.getInstance().config.V1ApiUrl;
        new ApiRequest(postUrl, params, this)
                .fetch(requestId, Request.Priority.HIGH,0,false,false);
    }

    public ArrayList<String> buildYesNoList() {
        var options = new ArrayList<>(Arrays.asList("Yes", "No"));
        insertSelectOption(options);
        return options;
    }

    /**
     * The request is always built and started from the main executor, even when called from the io
     * thread on the refresh path. Replies arrive in the two listener methods below under
     * requestId.
     */
    public void fetchFromNetwork(String requestId, String requestUrl) {
        AppExecutors.getInstance().mainExecutor.execute(() ->
                new ApiRequest(requestUrl, this, 0).fetch(requestId, Request.Priority.HIGH, 0, false,false));
    }

    /**
     * Returns an empty list unless Status is 1 and Navigation equals "keepsame", ignoring case.
     * Status 0 also shows the server message in an error dialog, and a parse failure is logged and
     * likewise yields an empty list.
     */
    public ArrayList<NameValuePair> parseLookupValues(String responseText) {
        var ctx = context;
        var result = new ArrayList<NameValuePair>();
        try {
            GetJSONResponseHelper.GetLookupValuesResponse response = new Gson().fromJson(responseText, GetJSONResponseHelper.GetLookupValuesResponse.class);
            if (response.Status == 0) {
                ApiErrorDialogs.showApiError(ctx, response.Message, response.Navigation);
            } else if (response.Status == 1 && "keepsame".equalsIgnoreCase(response.Navigation)) {
                result.addAll(response.NameValuePairCollection);
            }
        } catch (Exception e) {
            AppUtils.logThrowable(ctx, e);
        }
        return result;
    }

    @Override
    public void networkReqErrorListener(String requestId, int errorCode) {
        // The code is sent as text through the same callback as response bodies; for example, code
        // 1 arrives as "1".
        if (listener != null) {
            listener.onPair(requestId, String.valueOf(errorCode));
        }
    }

    @Override
    public void networkReqSuccessListener(String requestUrl, String requestId, String responseBody) {
        switch (requestId) {
            case "Request comm dropdown values" -> {
                // The file is named with the current time in milliseconds, which the next request
                // compares with the server's last-modified time. The file is written before the
                // listener is notified.
                CTFileUtils.saveFileToInternalStorage(context, String.valueOf(System.currentTimeMillis()), "DDCommValues", responseBody);
                if (listener != null) {
                    listener.onPair(requestId, responseBody);
                }
            }
            case "Request dropdown values" -> {
                CTFileUtils.saveFileToInternalStorage(context, String.valueOf(System.currentTimeMillis()), "DDValues", responseBody);
                if (listener != null) {
                    listener.onPair(requestId, responseBody);
                }
            }
            // Lookup and any other requests are passed through without caching.
            default -> {
                if (listener != null) {
                    listener.onPair(requestId, responseBody);
                }
            }
        }
    }
}
