package com.miraren.profile;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.playservices.controllers.ResponseUtils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.miraren.auth.ui.EnterMobileFragment;

import java.util.Iterator;

/**
 * One Runnable for several hosts. mode picks the action, and host must match it: 0 needs a
 * FamilyFragment, 1 an EnterMobileFragment, 2 a CredentialManagerCallback, and any other value a
 * YouTubePlayerBridge. A mismatch throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {

    public final Object host;
    public final int mode;

    public DispatchRunnable(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    /**
     * scrollY is unused. This constructor always selects listener dispatch.
     */
    public DispatchRunnable(YouTubePlayerBridge option, float scrollY) {
        this.host = option;
        this.mode = 3;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                FamilyFragment self = (FamilyFragment) host;
                self.checkVisibilityAndSetPlayingPosition();
                self.scrollDistance = 0;
                break;
            case 1:
                EnterMobileFragment frag = (EnterMobileFragment) host;
                Context fragCtx = frag.getContext();
                Object imm = fragCtx != null
                        ? fragCtx.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
                InputMethodManager manager = (InputMethodManager) imm;
                Activity fragActivity = frag.getActivity();
                View focused = fragActivity != null ? fragActivity.getCurrentFocus() : null;
                // The keyboard is toggled only when the activity has a focused view to supply a
                // window token.
                if (focused != null) {
                    manager.toggleSoftInputFromWindow(
                            focused.getWindowToken(),
                            InputMethodManager.SHOW_FORCED, 0);
                }
                break;
            case 2:
                ResponseUtils.Companion companion = null;
                ((CredentialManagerCallback) host).onError(new GetCredentialUnknownException("No provider data returned."));
                break;
            default: {
                // Every registered listener gets the owner's current instance, in iteration order
                // (the owner is private to the library, whose sendApiChange posts this dispatch).
                ((YouTubePlayerBridge) host).sendApiChange();
            }
            break;
        }
    }

}
