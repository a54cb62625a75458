/*
 * Walks the app from its launcher intent to the settings screen the way a user would, making every
 * step a tap at the middle of a view. Before each tap, tap draws frames of the view's window and
 * runs check over the whole tree. It then asserts that the target is shown, has a size, lies on
 * the screen and is the view that touched finds at that point, and only after that dispatches a
 * down and an up. check recurses through the view tree but skips children scrolled out of a pager,
 * a list or a scroll view. The walk passes the intro pages, the language dialog, phone and
 * SMS-code sign-in, the community choice, every main tab and the drawer.
 */
package com.miraren;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import host.AppTestRunner;
import host.StartApp;
import stubs.server.StubServer;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp with native graphics, by touch
 * from the launcher: the intro, the sign-in, the community choice and the main screen's tabs. Each tap fails on a
 * control that is 0 px, off the screen or covered where it is touched, and each screen on a control that is 0 px or off it.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest {
    @Test
    public void theScreensFromTheLauncherAreReachedByTouch() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity starts the intro, so the activity it starts is opened and used.
        Activity intro = StartApp.open(StartApp.nextStarted(StartApp.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))));
        tap(intro.findViewById(R.id.radio));
        tap(intro.findViewById(R.id.btn_proceed));
        // Taps NEXT until no shown text contains it, so the number of intro pages does not matter.
        for (View next; (next = withText(intro.getWindow().getDecorView(), "NEXT")) != null; ) tap(next);
        tap(withText(intro.getWindow().getDecorView(), "DONE"));
        Activity stepper = StartApp.open(StartApp.nextStarted(intro));
        // The stepper shows a dialog on opening, which is taken as the latest dialog.
        Dialog languages = ShadowDialog.getLatestDialog();
        tap(languages.findViewById(R.id.radio));
        tap(languages.findViewById(R.id.btn_proceed));
        tap(stepper.findViewById(R.id.radio_user_old));
        tap(stepper.findViewById(R.id.btn_select_user));
        tap(stepper.findViewById(R.id.tv_mobile_number));
        ((TextView) stepper.findViewById(R.id.tv_mobile_number)).setText("9876500001");
        tap(stepper.findViewById(R.id.btn_select_user));
        tap(stepper.findViewById(R.id.et_sms_code));
        ((TextView) stepper.findViewById(R.id.et_sms_code)).setText(SignInJobsTest.smsOtp(server, "9876500001"));
        tap(stepper.findViewById(R.id.btn_select_user));
        Intent choice = StartApp.nextStarted(stepper);
        Activity community = StartApp.open(choice);
        tap(community.findViewById(R.id.layout_redirect_comm));
        tap(community.findViewById(R.id.btn_action));
        // The community screen's result intent is handed to the stepper as the answer to the
        // choice intent, as the system would do when that screen finished.
        Shadows.shadowOf(stepper).receiveResult(choice, Activity.RESULT_OK, Shadows.shadowOf(community).getResultIntent());
        StartApp.settle();
        Activity main = StartApp.open(StartApp.nextStarted(stepper));
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tap(tabs.getTabAt(i).view);
            // The inner tab layout is looked up afresh each time. It is only used when i is 1, so
            // it is never dereferenced on the other tabs, where it may be absent.
            TabLayout inner = main.findViewById(R.id.mat_tab_layout);
            for (int j = 0; i == 1 && j < inner.getTabCount(); j++) tap(inner.getTabAt(j).view);
        }
        Toolbar bar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) tap(bar.getChildAt(i)); // the drawer's button
        tap(withText(main.findViewById(R.id.navigation_view), "Settings"));
        View settings = StartApp.open(StartApp.nextStarted(main)).getWindow().getDecorView();
        // The settings screen is never tapped, so it is drawn and checked here.
        frames(settings, 2);
        check(settings, settings);
    }

    /** A person's tap on the view's middle, after the screen it is on has been checked. */
    private static void tap(View v) {
        // Any view of the window works as the root for drawing, checking and hit-testing.
        View root = v.getRootView();
        frames(root, 2);
        check(root, root);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String what = describe(v);
        assertTrue("0 px or not shown: " + what, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        // For a view at window position 100,200 that is 80 by 40, the touch lands at 140,220.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        assertTrue("off the screen: " + what, x < root.getWidth() && y < root.getHeight());
        View top = touched(root, x, y);
        // A hit on the target, on a view inside it or on a clickable ancestor all count, so a tab
        // whose clickable parent takes the touch still passes.
        assertTrue("the touch reaches " + (top == null ? "nothing" : describe(top)) + ", not " + what, top != null && (within(top, v) || within(v, top)));
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down 50 ms later at the same point, which makes it a tap rather than
        // a drag.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartApp.settle();
        frames(root, 20); // a second: a page slides in
    }

    /** Frames of the screen, laid out and drawn as the phone draws them. */
    private static void frames(View root, int count) {
        // Bitmap.createBitmap throws on a width or height of 0, so the root must already be laid
        // out.
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < count; frame++) {
            // Each frame advances the main looper by 50 ms, which runs pending posts and
            // animations before drawing.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(screen);
        }
    }

    /** Every shown control with an id (a view that takes a touch, or a text) has a size and lies on the screen. */
    private static void check(View v, View root) {
        if (!v.isShown()) return;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Only views with an id that are clickable or hold text count as controls; other views are
        // only recursed into.
        boolean control = v.getId() != View.NO_ID && (v.isClickable() || v instanceof TextView && ((TextView) v).length() > 0);
        assertTrue("0 px or off the screen: " + describe(v), !control || v.getWidth() > 0 && v.getHeight() > 0
                && at[0] < root.getWidth() && at[1] < root.getHeight() && at[0] + v.getWidth() > 0 && at[1] + v.getHeight() > 0);
        boolean scrolls = v instanceof ViewPager || v instanceof RecyclerView || v instanceof FrameLayout && (v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i); // a page or row scrolled out of its list is reached by scrolling
            // A child is checked only if it overlaps the visible window of its scrolling parent.
            // With a pager 360 px wide scrolled to 360, a page spanning 0 to 360 is skipped and
            // one spanning 360 to 720 is checked.
            if (!scrolls || child.getRight() > v.getScrollX() && child.getLeft() < v.getScrollX() + v.getWidth()
                    && child.getBottom() > v.getScrollY() && child.getTop() < v.getScrollY() + v.getHeight()) check(child, root);
        }
    }

    /** The topmost view at a window point that takes a touch. */
    private static View touched(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Bounds are half-open, so a point on a view's right or bottom edge belongs to the next
        // view.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        // Children are tried last to first, because later children are drawn on top. A child that
        // yields nothing lets earlier siblings be tried.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = touched(((ViewGroup) v).getChildAt(i), x, y);
            if (found != null) return found;
        }
        // An EditText counts as taking a touch even when it is not clickable.
        return v.isClickable() || v instanceof android.widget.EditText ? v : null;
    }

    private static boolean within(View inner, View outer) {
        // Climbs parents until reaching the root, whose parent is not a View.
        for (View p = inner; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == outer) return true;
        return false;
    }

    private static String describe(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Only ids with package byte 0x7f, the app's own resources, are given a name, so
        // getResourceEntryName is never called on framework ids.
        String id = v.getId() == View.NO_ID || v.getId() >>> 24 != 0x7f ? "" : " " + v.getResources().getResourceEntryName(v.getId());
        return v.getClass().getSimpleName() + id + " [" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]";
    }

    private static View withText(View v, String text) {
        // Matching uses contains and only shown views, so "NEXT" also matches a longer label, and
        // a hidden page's button is skipped.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
