/*
 * Holds one photo upload: the image being sent, its server URL and upload flags, with name
 * constants for the two upload kinds and integer codes for state and request type.
 */
package app.model;

import com.miraren.imgpicker.ImageInfo;

/**
 * Model class to store Photo Upload details.
 *
 */
public class PhotoUpload {

    public static final String UPLOAD_MESSAGE_PHOTO = "MessagePhotoUpload";
    public static final String UPLOAD_USER_ALBUM = "UserAlbumPhotoUpload";
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_FAILED = 3;


    public long MessageRequestID;
    public String ImageUrl;
    public int IsUploaded;
    public ImageInfo ctImageInfo;
    public int ImageUploadStatus;
    public int reqType;
    public String sentWhen;

    private static final int RT_UPLOAD_UNKNOWN = -1;
    public static final int RT_UPLOAD_MESSAGE_PHOTO = 0;
    public static final int RT_UPLOAD_USER_ALBUM = 1;

    public PhotoUpload() {
        super();
        this.MessageRequestID = 0;
        this.ImageUrl = "";
        this.IsUploaded = 0;
        this.ctImageInfo=new ImageInfo();
        this.ImageUploadStatus = 0;
        // Starts at -1, which matches neither public request type, until a caller sets
        // RT_UPLOAD_MESSAGE_PHOTO or RT_UPLOAD_USER_ALBUM.
        this.reqType = RT_UPLOAD_UNKNOWN;
        this.sentWhen="";
    }

    public String getIndexPath(){
        // Returns the image's local file path, not an index.
        return  ctImageInfo.localPath;
    }
}
