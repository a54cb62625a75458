package app.share;

import com.miraren.AppUtils;
import com.miraren.preference.CTPrefManager;

import java.util.Calendar;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * Determines whether the app-rating prompt should be shown to the user.
 *
 * The prompt is shown
 * (a) 7 days after joining (first show),
 * (b) 30 days after the last show,
 * (c) on the day stored as the last like or rate time.
 *
 * Also provides the run-length penalty score of a module matrix.
 */
public final class RatePromptHelper {

    /**
     * Returns true if the app-rating dialog should be displayed now.
     * Only logged-in members can see the prompt.
     */
    public static boolean shouldShowRatePrompt() {
        if (!AppUtils.isMemberLoggedIn()) {
            return false;
        }

        CTPrefManager ctPrefManager = new CTPrefManager();
        // Every preference defaults to 0, which means the event never happened.
        long lastAppRateShow  = (long) ctPrefManager.getPref(0L, "LastAppRateShow");
        long lastAppLikeTime  = (long) ctPrefManager.getPref(0L, "LastAppLikeTime");
        long lastAppRateTime  = (long) ctPrefManager.getPref(0L, "LastAppRateTime");
        long communityJoinTime = (long) ctPrefManager.getPref(0L, "communityJoinTime");

        long currentTimeMillis = System.currentTimeMillis();
        // Like and rate times are compared against the start of today, so they match on the whole
        // day rather than an exact instant.
        long nowStart = AppUtils.getStartOfDayMillis(Calendar.getInstance());

        // The first show comes 7 days after joining. For example, a member who joined 8 days ago
        // and has no recorded show qualifies.
        boolean firstTime = (lastAppRateShow == 0L
                && AppUtils.daysBetween(communityJoinTime, currentTimeMillis) >= 7L);
        // Later shows need at least 30 days since the last show.
        boolean afterwards = (lastAppRateShow != 0L
                && AppUtils.daysBetween(lastAppRateShow, currentTimeMillis) >= 30L);

        // A stored value of -1 disables the scheduled prompt.
        if (lastAppRateShow != -1L && (firstTime || afterwards || lastAppLikeTime == nowStart)) {
            // Storing today's start makes later calls on the same day also return true through the
            // like-time match.
            ctPrefManager.setPref(nowStart, "LastAppLikeTime");
            ctPrefManager.setPref(currentTimeMillis, "LastAppRateShow");
            return true;
        }

        // A rate time set to today shows the prompt without updating any preference, and this
        // works even when the stored show value is -1.
        if (lastAppRateTime == nowStart) {
            return true;
        }

        return false;
    }

    /**
     * Resets all rate-prompt preferences.
     */
    public static void resetRatePrefs() {
        CTPrefManager ctPrefManager = new CTPrefManager();
        // Resetting to 0 also clears the -1 disable marker, so the first-show rule applies again.
        ctPrefManager.setPref(0L, "LastAppRateShow");
        ctPrefManager.setPref(0L, "LastAppLikeTime");
        ctPrefManager.setPref(0L, "LastAppRateTime");
    }

    // -------------------------------------------------------------------------
    // Run-length penalty score
    // -------------------------------------------------------------------------

    /**
     * Computes the penalty for runs of five or more equal cells in the matrix:
     * each such run of length n adds n - 2.
     *
     * @param matrix       the module matrix
     * @param isHorizontal true to scan rows, false to scan columns
     * @return penalty sum, lower is better
     */
    public static int computeRunPenalty(ByteMatrix matrix, boolean isHorizontal) {
        int penalty = 0;
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int numSameBitCells;
        int prevBit;

        // Horizontal (direction=true) or vertical (direction=false) scan
        // compute the length of the outer loop and the matching cross-scan length
        int outerLen, innerLen;
        if (isHorizontal) {
            outerLen = height;
            innerLen = width;
        } else {
            outerLen = width;
            innerLen = height;
        }

        // The array is indexed as [row][column], so a horizontal scan reads array[y][x].
        byte[][] quality = matrix.getArray();
        for (int i = 0; i < outerLen; i++) {
            numSameBitCells = 0;
            // Starting at -1 makes the first cell open a new run unless its value is -1.
            prevBit = -1;
            for (int j = 0; j < innerLen; j++) {
                int bit;
                if (isHorizontal) {
                    bit = quality[i][j];
                } else {
                    bit = quality[j][i];
                }
                if (bit == prevBit) {
                    numSameBitCells++;
                } else {
                    // A run is scored when it ends, meaning when the value changes.
                    if (numSameBitCells >= 5) {
                        penalty += 3 + (numSameBitCells - 5);
                    }
                    prevBit = bit;
                    numSameBitCells = 1;
                }
            }
            // The last run of each line is flushed here, since no value change follows it.
            if (numSameBitCells >= 5) {
                penalty += 3 + (numSameBitCells - 5);
            }
        }
        return penalty;
    }

}
