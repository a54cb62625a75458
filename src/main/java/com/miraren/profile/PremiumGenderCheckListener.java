/*
 * Observer of a one-shot premium-family result for ViewProfileActivity. It takes the event's
 * value, and when a result with status ordinal 0 reports a premium family whose gender differs
 * from the loaded profile's, it clears the activity's isFirstResume flag. Every other outcome
 * returns Unit without effect.
 */
package com.miraren.profile;

import kotlin.jvm.functions.Function1;
import app.data.Resource;
import com.miraren.auth.OneShotValue;
import com.miraren.model.json.GetJSONResponseHelper;
import kotlin.Unit;

/** Listener for premium / gender change detection in ViewProfileActivity. */
public final class PremiumGenderCheckListener
        implements Function1 {

    public final ViewProfileActivity activity;

    public PremiumGenderCheckListener(
            ViewProfileActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public Object invoke(
            Object p
    ) {
        OneShotValue event = (OneShotValue) p;
        Resource result = (Resource) event.take();
        // A null taken value ends the call with no change.
        if (result == null) {
            return Unit.INSTANCE;
        }
        // Ordinal 0 carries the premium response. Ordinals 1 and 2 return without effect. Any
        // other ordinal throws NoWhenBranchMatchedException.
        int status = result.status.ordinal();
        if (status != 0) {
            if (status == 1 || status == 2) {
                return Unit.INSTANCE;
            }
            throw new kotlin.NoWhenBranchMatchedException();
        }
        GetJSONResponseHelper.GetIsPremiumFamilyResponse response =
                (GetJSONResponseHelper.GetIsPremiumFamilyResponse) result.data;
        // A null or non-premium response leaves the flag untouched.
        if (response == null || !response.IsPremium) {
            return Unit.INSTANCE;
        }
        String actualGender = response.Gender;
        // equals is called on the response's Gender, so a null Gender throws. With no loaded
        // profile the other side is null, and any non-null gender counts as different. Example:
        // Gender "A" against a profile Gender "B" clears isFirstResume, while "A" against "A"
        // leaves it.
        if (!actualGender.equals(activity.profileResponse != null ? activity.profileResponse.Gender : null)) {
            activity.isFirstResume = false;
        }
        return Unit.INSTANCE;
    }
}
