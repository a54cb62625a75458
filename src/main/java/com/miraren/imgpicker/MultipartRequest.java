/*
 * Builds a Volley request whose body is multipart/form-data. getBody writes the params map as text
 * parts. It then splits the map from getMultipartParams into text parts and file parts and writes
 * them, and ends with the closing boundary. The boundary is fixed once per request and reused by
 * getBodyContentType, so the header and the body agree. A response is accepted only if its body
 * parses as a JSON object or array, and it is then passed unchanged to the success listener.
 * Errors go to the error listener.
 */
package com.miraren.imgpicker;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import com.miraren.ActivityLogger;

import app.network.ByteResponseListener;
import com.android.volley.Response.ErrorListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipartRequest extends Request<NetworkResponse> {
    public final ByteResponseListener successListener;
    public final ErrorListener errorListener;
    /**
     * The flag is final and set to true in the constructor, so every response goes through the
     * JSON check in parseNetworkResponse.
     */
    public final boolean validateJson;
    public HashMap<String, String> params;
    public Priority priority;
    /**
     * Built once as "apiclient-" plus the construction time in milliseconds; every part and the
     * closing line use this same value.
     */
    public final String boundary;

    public MultipartRequest(int method, String url, ByteResponseListener successListener,
                            ErrorListener errorListener) {

        super(method, url, errorListener);
        priority = Priority.NORMAL;
        validateJson = true;
        boundary = "apiclient-" + System.currentTimeMillis();
        params = new HashMap<>();
        this.successListener = successListener;
        this.errorListener = errorListener;
    }

    @Override
    public final void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    public final void deliverResponse(NetworkResponse response) {
        // The success listener receives the raw NetworkResponse (status, headers and bytes), not a
        // parsed value.
        successListener.onResponse(response);
    }

    /**
     * File name and content of one file part.
     */
    public final class FilePart {
        public final String fileName;
        public final byte[] data;

        public FilePart(String name, byte[] data) {
            this.fileName = name;
            this.data = data;
        }
    }

    /**
     * Writing text fields in the multi part.
     *
     * @param writer    The data stream Writer.
     * @param key       key of the parameter.
     * @param value     value of the parameter.
     * @throws IOException In case of Input Output error.
     */
    public final void writeField(DataOutputStream writer, String key,
                            String value) throws IOException {
        // Each text part is the boundary line, a Content-Disposition header naming the field, a
        // blank line ending the headers, the value, and a CRLF ending the part.
        writer.writeBytes("--" + boundary + "\r\n");
        writer.writeBytes("Content-Disposition: form-data; name=\"" + key
                + "\"\r\n");
        writer.writeBytes("\r\n");
        // getParamsEncoding can raise UnsupportedEncodingException here; writeParams catches it
        // and logs it.
        writer.write(value.getBytes(getParamsEncoding()));
        writer.writeBytes("\r\n");
    }

    /**
     * Writing Files in the Multi part.
     *
     * @param writer    The data stream writer.
     * @param files     Files list to upload.
     * @throws IOException In case of Input Output error.
     */
    public final void writeFiles(DataOutputStream writer, HashMap<String, FilePart> files) throws IOException {
        // Parts are written in HashMap iteration order, which need not match the order the entries
        // were added.
        Set<Map.Entry<String, FilePart>> set = files.entrySet();
        for (Map.Entry<String, FilePart> fileParam : set) {
            FilePart value = fileParam.getValue();
            String key = fileParam.getKey();

            writer.writeBytes("--" + boundary + "\r\n");
            writer.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\""
                    + value.fileName + "\"\r\n");
            writer.writeBytes("\r\n");

            // Copies the in-memory bytes in chunks of at most 1 MiB. For a 2.5 MiB file the chunks
            // are 1, 1 and 0.5 MiB. Then available() is 0, the read returns no bytes and the loop
            // ends. Empty data writes nothing between the part's headers and its closing CRLF.
            ByteArrayInputStream fileInputStream = new ByteArrayInputStream(value.data);
            int bytesAvailable = fileInputStream.available();

            int maxBufferSize = 1024 * 1024;
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                writer.write(buffer, 0, bufferSize);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            writer.writeBytes("\r\n");
        }
    }

    /**
     * Writing text parameters in the Multi part.
     *
     * @param writer    The data stream writer.
     * @param object    parameters to write.
     * @param jsonKey   name reported when the encoding is not supported.
     * @throws IOException In case of Input Output error.
     */
    public final void writeParams(DataOutputStream writer, HashMap<String, String> object,
                             String jsonKey) throws IOException {
        // Only an encoding failure is caught and logged here, so the remaining fields are skipped.
        // Other IOExceptions propagate to getBody. jsonKey appears only in the log message, and
        // getBody passes the encoding name as it.
        try {
            Set<Map.Entry<String, String>> paramSet = object.entrySet();
            for (Map.Entry<String, String> pHash : paramSet)
                writeField(writer, pHash.getKey(), pHash.getValue());

        } catch (UnsupportedEncodingException ex) {
            ActivityLogger.logError("Encoding not supported: " + jsonKey, ex);
        }
    }

    @Override
    public final byte[] getBody() {
        // The whole body is assembled in memory before it is returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream writer = new DataOutputStream(bos);

        try {
            // populate text payload ---- First Section of Multiparts
            if (params != null && params.size() > 0)
                writeParams(writer, params, getParamsEncoding());

            // populate data byte payload   -----   Second Section
            Map<String, Object> multipartParams = getMultipartParams();
            // Each value must be either a FilePart or a String; any other type fails the String
            // cast below, and that error is not an IOException.
            if (multipartParams.size() > 0) {
                HashMap<String, FilePart> files = new HashMap<>();
                HashMap<String, String> textParts = new HashMap<>();

                for (Map.Entry<String, Object> entry : multipartParams.entrySet()) {
                    if (entry.getValue() instanceof FilePart)
                        files.put(entry.getKey(), (FilePart) entry.getValue());
                    else
                        textParts.put(entry.getKey(), (String) entry.getValue());
                }

                // Inside this second section, text parts are written before file parts.
                if (textParts.size() > 0)
                    writeParams(writer, textParts, getParamsEncoding());

                if (files.size() > 0)
                    writeFiles(writer, files);
            }

            // The boundary followed by "--" is the closing delimiter that ends the body. On an
            // IOException the method logs it and returns null instead of a partial body.
            writer.writeBytes("--" + boundary + "--\r\n");
            return bos.toByteArray();

        } catch (IOException e) {
            ActivityLogger.logErrorReport("VolleyMultipartRequest getBody error:", e, true);
            return null;
        }
    }

    public Map<String, Object> getMultipartParams() {
        throw null;
    }


    @Override
    public final String getBodyContentType() {
        // The header carries the same boundary value that getBody writes between parts.
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public final Map<String, String> getParams() {
        return params;
    }

    @Override
    public final Priority getPriority() {
        return priority;
    }

    @Override
    public final Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded only so it can be tested; the response that is delivered still
            // holds the original bytes.
            String jsonString = new String(response.data, "UTF-8");
            // The body is tried first as an object, then as an array. A body that is neither,
            // including an empty one, raises ServerError, which the outer catch wraps in a
            // ParseError.
            if (validateJson) {
                try {
                    new JSONObject(jsonString);
                } catch (JSONException je) {
                    try {
                        new JSONArray(jsonString);
                    } catch (JSONException jo) {
                        throw new ServerError(response);
                    }
                }
            }
            // Cache metadata comes from the response headers, so Volley caching follows the
            // server's headers.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException ex) {
            return Response.error(new ParseError(ex));
        } catch (VolleyError ex) {
            return Response.error(new ParseError(ex));
        }
    }
}
