/*
 * Watches system UI visibility changes for a CTIntroActivity. When bit 4 of the new flags is
 * clear, it hands a new SystemUiHideCoroutine for that activity to g_2.b. When the bit is set, it
 * does nothing.
 */
package app.lang.ui;

import android.view.View;

import androidx.lifecycle.t_2;

import com.miraren.ui.CTIntroActivity;
import com.miraren.ui.SystemUiHideCoroutine;

import mc.g_2;

public final class IntroUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final CTIntroActivity activity;
    public IntroUiVisibilityListener(CTIntroActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int visibility) {
        int state = CTIntroActivity.DEFAULT_STATE;
        // Navigation bar became visible again: hide it once more.
        if ((visibility & 4) == 0) {
            CTIntroActivity cTIntroActivity = this.activity;
            // Repeated changes with the bit clear each start another SystemUiHideCoroutine.
            // Nothing here tracks or cancels one that is already running.
            g_2.b(t_2.a(cTIntroActivity), null, new SystemUiHideCoroutine(cTIntroActivity, null), 3);
        }
    }
}
