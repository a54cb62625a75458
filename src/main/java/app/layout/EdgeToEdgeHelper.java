package app.layout;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Lets an activity draw behind the system bars (edge to edge) and switches full screen on and off.
 * Views then take the bar sizes as padding through WindowInsetsHelper.
 */
public final class EdgeToEdgeHelper {

    private EdgeToEdgeHelper() {
    }

    /** Lays the activity's window out behind the status and navigation bars. */
    public static void enable(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }
    }

    public static void apply(Activity activity) {
        enable(activity);
    }

    public static void enableEdgeToEdge(Activity activity) {
        enable(activity);
    }

    public static void applyForActivity(Activity activity) {
        enable(activity);
    }

    /** Edge to edge, with the content view padded down by the status bar height. */
    public static void applyEdgeToEdgeTopInsetsPadding(Activity activity) {
        enable(activity);
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(v.getPaddingLeft(), bars.top, v.getPaddingRight(), v.getPaddingBottom());
                return insets;
            });
        }
    }

    /** Hides the system bars; a swipe shows them for a while. */
    public static void enterFullScreen(Activity activity) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    public static void exitFullScreen(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).show(WindowInsetsCompat.Type.systemBars());
    }
}
