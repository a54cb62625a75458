/*
 * Builds the file parts of the multipart upload that ApiRequest.postMultipart queues. The ordinary
 * parameters come from the params field that postMultipart sets, and getMultipartParams turns the
 * file map into named FilePart entries plus a FileLength field.
 */
package app.network;

import android.graphics.Bitmap;

import com.miraren.CTFileUtils;
import com.miraren.imgpicker.MultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Turns fileParams values into file parts: a Bitmap becomes JPEG at quality 85, and a File or path
 * String is read as bytes. Other value types are skipped.
 */
public final class FileUploadRequest extends MultipartRequest {
    /**
     * Maps part names to a Bitmap, a File or a path String; the map is read each time
     * getMultipartParams runs.
     */
    public final HashMap fileParams;

    public FileUploadRequest(ApiRequest owner, int method, String url, ByteResponseListener responseListener, ApiErrorListener errorListener, HashMap fileParams) {
        super(method, url,  responseListener, errorListener);
        this.fileParams = fileParams;
    }

    @Override
    public Map<String, Object> getMultipartParams() {
        Map<String, Object> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : ((Set<Map.Entry>) fileParams.entrySet())) {
            String name = entry.getKey();
            if (entry.getValue() instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) entry.getValue();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                byte[] byteArray = stream.toByteArray();
                params.put(name, new FilePart(name, byteArray));
                // FileLength is the size in whole kilobytes, rounded down, so 2047 bytes gives
                // '1'. Each file overwrites it, so with several files the last one iterated wins,
                // in HashMap order.
                params.put("FileLength",String.valueOf(byteArray.length/1024));
            } else if (entry.getValue() instanceof File) {
                File currentFile = (File) entry.getValue();
                // The text after the last dot becomes the extension: key 'photo' with file
                // 'a.b.jpg' becomes 'photo.jpg'. A name without a dot uses the whole name, so
                // 'scan' gives 'photo.scan'.
                String[] filePathArr = currentFile.getName().split("\\.");
                String ext = filePathArr[filePathArr.length - 1];
                name = name + "." + ext;
                byte[] byteArray = CTFileUtils.readFileBytes(currentFile.getAbsolutePath());
                params.put(name, new FilePart(name, byteArray));
                params.put("FileLength",String.valueOf(byteArray.length/1024));

            } else if (entry.getValue() instanceof String) {
                File currentFile = new File((String) entry.getValue());
                String[] filePathArr = currentFile.getName().split("\\.");
                String ext = filePathArr[filePathArr.length - 1];
                name = name + "." + ext;
                byte[] byteArray = CTFileUtils.readFileBytes((String) entry.getValue());
                params.put(name, new FilePart(name, byteArray));
                params.put("FileLength",String.valueOf(byteArray.length/1024));

            }
        }
        return params;
    }
}
