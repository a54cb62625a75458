/*
 * Kotlin Function1 callback whose behaviour is chosen by kind, with target cast per branch, so
 * kind and target type must match. Kind 0 receives a Boolean and shows or hides the album
 * activity's main menu item. Other kinds receive a OneShotValue wrapping a register response and
 * take its content. Status 0 may show a login dialog, and status 1 stores the server id before it
 * may notify the fragment. Both branches return Unit.INSTANCE, as a Unit-returning Kotlin lambda
 * requires.
 */
package com.miraren.album;

import android.view.Menu;
import android.view.MenuItem;

import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.auth.OneShotValue;
import com.miraren.auth.ui.VerifyOtpFragment;
import com.miraren.model.json.GetJSONResponseHelper;

import app.dialog.ApiErrorDialogs;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// kind 0: shows or hides the main menu item of ViewAlbumActivityV1.
// Any other kind: handles the register response for VerifyOtpFragment.
public final class AlbumResultHandler implements Function1<Object, Object> {
    public final int kind;
    public final Object target;

    public AlbumResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                ViewAlbumActivityV1 activity = (ViewAlbumActivityV1) target;
                boolean visible = (Boolean) value;
                // A profileId of 0 leaves the menu alone, and a menu that is not yet created or
                // lacks the item is skipped as well.
                if (activity.profileId != 0L) {
                    Menu menu = activity.menu;
                    MenuItem item = menu != null ? menu.findItem(R.id.mainmenu) : null;
                    if (item != null) {
                        item.setVisible(visible);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                VerifyOtpFragment fragment = (VerifyOtpFragment) target;
                GetJSONResponseHelper.RegisterResponse v =
                        (GetJSONResponseHelper.RegisterResponse) ((OneShotValue<?>) value).take();

                if (v != null) {
                    if (v.Status == 0) {
                        // With parseResponse false, status 0 ends here without a dialog.
                        if (!v.parseResponse) {
                            return Unit.INSTANCE;
                        }
                        ApiErrorDialogs.showDialog(
                                fragment.getContext(),
                                "Login",
                                v.Message,
                                fragment.getResources().getString(R.string.ok),
                                fragment.getResources().getString(R.string.Cancel),
                                11,
                                false);
                    } else if (v.Status == 1) {
                        // On status 1 the server id is saved into the stored profile before the
                        // parseResponse check, so it is persisted even when the fragment is not
                        // told of success.
                        AppUtils.moveFcmRegistrationId();
                        ProfileInfo profileInfo = ProfileRepository.getInstance().getProfile();
                        Number serverId = Long.valueOf(v.ServerID);
                        profileInfo.ServerID = serverId.longValue();
                        ProfileRepository.getInstance().saveProfile(profileInfo);
                        if (!v.parseResponse) {
                            return Unit.INSTANCE;
                        }
                        fragment.onRegisterSuccess();
                    }
                }
                // Statuses other than 0 and 1 fall through with no action.
                return Unit.INSTANCE;
            }
        }
    }
}
