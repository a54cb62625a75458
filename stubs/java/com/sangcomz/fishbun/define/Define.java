/*
 * Stand-in for the FishBun image picker (com.sangcomz.fishbun), which is not served by the build's
 * repositories. Written from this app's callers only (and those of the app's copy of its adapters,
 * app/picker): the request codes, the extra names it reads and returns, and the running picker's sizes.
 */
package com.sangcomz.fishbun.define;

public final class Define {
    /** Request code of the picker; callers handle it in onActivityResult (27). */
    public static final int ALBUM_REQUEST_CODE = 27;
    /** ArrayList<String> of picked file paths in the result (and the preselected ones on start). */
    public static final String INTENT_PATH = "intent_path";
    public static final String EXTRA_MAX_COUNT = "fishbun_max_count";
    public static final String EXTRA_ACTION_BAR_COLOR = "fishbun_action_bar_color";
    public static final String EXTRA_STATUS_BAR_COLOR = "fishbun_status_bar_color";
    /** A profile id passed through the picker to its result (ProfileTasks reads it for code 761). */
    public static final String EXTRA_USER_PROFILE_ID = "UserProfileID";
    /** The album list hands the selection to the grid under this name. */
    public static final String selectedPathsKey = INTENT_PATH;
    /** Request codes of the grid (started by the album list) and of the camera (started by the grid). */
    public static final int pickerRequestCode = 128;
    public static final int takePictureRequestCode = 129;
    /** How many images the running picker lets the user pick (its EXTRA_MAX_COUNT). */
    public static int maxCount = 1;
    /** Sides in pixels of an album's thumbnail and of a grid cell's image. */
    public static int albumThumbnailSize = 160;
    public static int thumbnailSize = 240;

    private Define() {
    }
}
