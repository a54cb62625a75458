package app.layout;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads views by the system bar sizes when the activity draws edge to edge (EdgeToEdgeHelper):
 * toolbars and headers take the status bar height on top, lists, scroll views and bottom bars take
 * the navigation bar (or keyboard) height at the bottom. Each view keeps its own padding as the base,
 * so repeated inset passes do not add up.
 */
public final class WindowInsetsHelper {

    /** Called on each inset pass with the view, the insets and the system bar sizes. */
    public interface InsetsListener {
        WindowInsetsCompat onInsets(View view, WindowInsetsCompat insets, Insets systemBars);
    }

    private WindowInsetsHelper() {
    }

    private static int dp(int value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void applyInsetsListener(View view, InsetsListener listener) {
        if (view == null) return;
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) ->
                listener.onInsets(v, insets, insets.getInsets(WindowInsetsCompat.Type.systemBars())));
        ViewCompat.requestApplyInsets(view);
    }

    private static void pad(View view, boolean top, boolean bottom, int extraBottom) {
        if (view == null) return;
        final int left = view.getPaddingLeft(), right = view.getPaddingRight();
        final int baseTop = view.getPaddingTop(), baseBottom = view.getPaddingBottom();
        applyInsetsListener(view, (v, insets, bars) -> {
            v.setPadding(left, top ? baseTop + bars.top : baseTop, right,
                    bottom ? baseBottom + bars.bottom + extraBottom : baseBottom);
            return insets;
        });
    }

    /** Status bar height on top: toolbars and headers. */
    public static void applyTopInsets(View view) {
        pad(view, true, false, 0);
    }

    public static void applyToolbarInsets(View view) {
        applyTopInsets(view);
    }

    public static void applyTopInset(View view) {
        applyTopInsets(view);
    }

    public static void applyToToolbar(View view) {
        applyTopInsets(view);
    }

    public static void applyInsets(View view) {
        applyTopInsets(view);
    }

    public static void apply(View view) {
        applyTopInsets(view);
    }

    /** Navigation bar height at the bottom: lists, pagers, scroll views and bottom bars. */
    public static void applyBottomInsets(View view) {
        pad(view, false, true, 0);
    }

    public static void applyBottomInsets(View view, int extraDp) {
        pad(view, false, true, dp(extraDp));
    }

    public static void applyBottomInset(View view) {
        applyBottomInsets(view);
    }

    public static void applyContentInsets(View view) {
        applyBottomInsets(view);
    }

    public static void applyListInsets(View view) {
        applyBottomInsets(view);
    }

    public static void applyScrollInsets(View view) {
        applyBottomInsets(view);
    }

    public static void applyContainerInsets(View view) {
        applyBottomInsets(view);
    }

    public static void applyLayoutInsets(View view) {
        applyBottomInsets(view);
    }

    public static void applyToContent(View view) {
        applyBottomInsets(view);
    }

    public static void applyNavigationBarPadding(View view) {
        applyBottomInsets(view);
    }

    /** Both bars: a screen-filling container. */
    public static void applyWindowInsets(View view) {
        pad(view, true, true, 0);
    }

    /**
     * Bottom padding that follows the keyboard: the keyboard height while it shows, else the
     * navigation bar. onKeyboardHidden runs each time the keyboard goes away.
     */
    public static void applyInsetsWithListener(View view, Runnable onKeyboardHidden) {
        if (view == null) return;
        final int left = view.getPaddingLeft(), right = view.getPaddingRight(), baseTop = view.getPaddingTop();
        final boolean[] keyboardShown = {false};
        applyInsetsListener(view, (v, insets, bars) -> {
            int ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            boolean shown = ime > bars.bottom;
            v.setPadding(left, baseTop, right, shown ? ime : bars.bottom);
            if (keyboardShown[0] && !shown && onKeyboardHidden != null) {
                onKeyboardHidden.run();
            }
            keyboardShown[0] = shown;
            return insets;
        });
    }

    public static void applyScrollInsets(ScrollView view, Runnable onKeyboardHidden) {
        applyInsetsWithListener(view, onKeyboardHidden);
    }

    public static void applyWindowInsets(View view, Runnable onKeyboardHidden) {
        applyInsetsWithListener(view, onKeyboardHidden);
    }

    /** Bottom margin of the navigation bar plus extraDp: floating buttons. */
    public static void applyFloatingButtonInsets(View view, int extraDp) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        applyInsetsListener(view, (v, insets, bars) -> {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.bottomMargin = bars.bottom + dp(extraDp);
            v.setLayoutParams(params);
            return insets;
        });
    }

    public static void applyToolbarReduceBottomInsets(View view, int extraDp) {
        applyFloatingButtonInsets(view, extraDp);
    }
}
