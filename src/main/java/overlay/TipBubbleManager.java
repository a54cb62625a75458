/*
 * Shows one tip bubble at a time through a single shared instance. showTip checks the anchor and
 * the once-only key, closes any bubble already on screen, builds a text bubble, places it beside
 * the anchor and records it in popup. showIntroSequence chains tips by giving each bubble a
 * dismiss listener that shows the next one, so a tap, an outside touch or dismissIfShowing all
 * advance the sequence.
 */
package overlay;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;

import java.util.ArrayList;

/**
 * Shows the app's tip bubbles: a short message next to a view, closed by a tap on it or by
 * dismissIfShowing. A tip with a key is shown once: the key is stored in the default preferences
 * when it is shown.
 */
public final class TipBubbleManager {

    /** Where the bubble stands next to its view. */
    public enum Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    /**
     * Created lazily under the class lock by getInstance; its popup field is the app-wide record
     * of the bubble on screen.
     */
    private static TipBubbleManager instance;
    private PopupWindow popup;

    public static synchronized TipBubbleManager getInstance() {
        if (instance == null) {
            instance = new TipBubbleManager();
        }
        return instance;
    }

    public boolean isShowing() {
        // A bubble closed by a tap leaves popup pointing at a dismissed window, so the isShowing
        // check is needed besides the null check.
        return popup != null && popup.isShowing();
    }

    /**
     * Closes the bubble on screen; returns whether there was one (a back press then only closes
     * it).
     */
    public boolean dismissIfShowing() {
        if (isShowing()) {
            PopupWindow shown = popup;
            // popup is cleared before dismiss runs, because dismiss fires the bubble's listener,
            // which in a sequence shows the next tip and stores it in popup; clearing afterwards
            // would lose that new bubble.
            popup = null;
            shown.dismiss();
            return true;
        }
        return false;
    }

    public void show(View anchor, String key, String message, Gravity side) {
        showTip(anchor, key, message, side, null);
    }

    public void showIntro(View anchor, String key, String message, Gravity side) {
        showTip(anchor, key, message, side, null);
    }

    /**
     * Shows the messages one after another, each next to its view, the next when the previous
     * closes; once for the key.
     */
    public void showIntroSequence(String key, ArrayList<View> views, ArrayList<String> messages, Gravity side) {
        if (key.length() != 0 && wasShown(key)) {
            return;
        }
        showStep(key, views, messages, side, 0);
    }

    private void showStep(final String key, final ArrayList<View> views, final ArrayList<String> messages, final Gravity side, final int index) {
        // Stops at the end of the shorter list, so extra views or messages are ignored.
        if (index >= views.size() || index >= messages.size()) {
            return;
        }
        if (views.get(index) == null) {
            showStep(key, views, messages, side, index + 1);
            return;
        }
        showTip(views.get(index), key, messages.get(index), side, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Later steps pass an empty key, because the first shown step has already stored
                // the sequence's key and checking it again would end the chain.
                showStep("", views, messages, side, index + 1);
            }
        });
    }

    private boolean wasShown(String key) {
        return prefs().getBoolean("TipShown_" + key, false);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(com.miraren.VVPollApp.instance.getApplicationContext());
    }

    private void showTip(View anchor, String key, String message, Gravity side, PopupWindow.OnDismissListener onDismiss) {
        try {
            // A view that is not attached has no window token to show a popup on; returning here
            // also leaves the key unstored.
            if (anchor == null || anchor.getWindowToken() == null) {
                return;
            }
            if (key.length() != 0) {
                if (wasShown(key)) {
                    return;
                }
                // The flag is written as soon as the checks pass, before the bubble is built.
                prefs().edit().putBoolean("TipShown_" + key, true).apply();
            }
            dismissIfShowing();

            TextView tipView = new TextView(anchor.getContext());
            tipView.setText(message);
            tipView.setTextColor(Color.WHITE);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = AppUtils.dpToPixels(10);
            tipView.setPadding(padding, padding, padding, padding);
            AppUtils.applyAppFont(tipView);

            final PopupWindow window = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            window.setBackgroundDrawable(new ColorDrawable(0xE0303F9F));
            window.setOutsideTouchable(true);
            if (onDismiss != null) {
                window.setOnDismissListener(onDismiss);
            }
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });

            // Measuring with unspecified specs gives the text's natural size, which the offsets
            // below need before the window is laid out.
            tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int tipWidth = tipView.getMeasuredWidth();
            int tipHeight = tipView.getMeasuredHeight();
            int xOff = 0;
            int yOff = 0;
            // showAsDropDown places the bubble's top-left at the anchor's bottom-left, and the
            // offsets move it from there. For LEFT or RIGHT, with an anchor 100 px tall and a tip
            // 40 px tall, yOff is -70, so the tip spans 30 to 70 px from the anchor's top and is
            // centred on it. TOP lifts the tip by its own height above the anchor, and CENTER
            // centres it horizontally below.
            switch (side) {
                case LEFT:
                    xOff = -tipWidth;
                    yOff = -(anchor.getHeight() + tipHeight) / 2;
                    break;
                case RIGHT:
                    xOff = anchor.getWidth();
                    yOff = -(anchor.getHeight() + tipHeight) / 2;
                    break;
                case TOP:
                    yOff = -(anchor.getHeight() + tipHeight);
                    break;
                case CENTER:
                    xOff = (anchor.getWidth() - tipWidth) / 2;
                    break;
                case BOTTOM:
                default:
                    break;
            }
            popup = window;
            window.showAsDropDown(anchor, xOff, yOff);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("TipBubbleManager showTip error:", e, true);
        }
    }
}
