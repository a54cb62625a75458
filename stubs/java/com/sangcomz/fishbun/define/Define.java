/*
 * Stand-in for the FishBun image picker (com.sangcomz.fishbun), which is not served by the build's
 * repositories. Written from this app's callers only: the request code the picker answers to and
 * the extra names it reads and returns.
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

    private Define() {
    }
}
