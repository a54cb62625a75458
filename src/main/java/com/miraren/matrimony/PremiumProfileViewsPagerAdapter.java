/*
 * Creates one PremiumProfileViewsFragment per entry in recordTypes, passing it the adapter's
 * ProfileID and that entry's value as recordType, and titles each tab with the entry's name.
 * Because getItemPosition always answers POSITION_NONE, every page is rebuilt whenever the data
 * set changes, so edits to recordTypes show up after a notify. fragmentRefs mirrors the pages
 * currently instantiated, keyed by position.
 */
package com.miraren.matrimony;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PremiumProfileViewsPagerAdapter extends FragmentStatePagerAdapter {
    public final long       profileId;

    public final ArrayList<GetJSONResponseHelper.PremiumProfilesViewsRecordType> recordTypes = new ArrayList<>();
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public PremiumProfileViewsPagerAdapter(FragmentManager fragmentManager, long profileId) {
        // Behavior 0 is BEHAVIOR_SET_USER_VISIBLE_HINT, the legacy mode in which off-screen
        // fragments still reach the resumed state.
        super(fragmentManager, 0);
        this.profileId = profileId;
    }
    @Override
    public final Fragment getItem(int position) {
        // Returns null for a position past the end of recordTypes instead of throwing.
        if (recordTypes == null || position >= recordTypes.size()) return null;
        String record = recordTypes.get(position).value;
        Fragment   fragment = new PremiumProfileViewsFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("ProfileID", profileId);
        arguments.putString("recordType", record);
        fragment.setArguments(arguments);
        return fragment;
    }
    @Override
    public final int getCount() {
        return recordTypes == null? 0:recordTypes.size();
    }
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Weak references let fragments that the manager drops be collected; the entries are
        // removed again in destroyItem.
        WeakReference<Fragment> fragmentWeakReference = new WeakReference<>(fragment);
        fragmentRefs.put(position, fragmentWeakReference);
        return fragment;
    }
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }
    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            // A failure while restoring saved state is logged rather than propagated.
            ActivityLogger.logErrorReport("PremiumProfileViewsFragmentAdapter restoreState error:", e, true);
        }
    }
    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    @Override
    public final CharSequence getPageTitle(int position) {
        // For ENG the name is shown as it is; any other language runs it through
        // CTLangManager.translate.
        boolean tabNameEnglish = CTLangManager.getInstance().getLanguage().equalsIgnoreCase("ENG");
        if (tabNameEnglish) {
            return recordTypes.get(position).name;
        } else {
            return CTLangManager.getInstance().translate(recordTypes.get(position).name);
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            // Exceptions from committing the pending fragment transaction are logged, not
            // rethrown.
            AppUtils.logThrowableGlobal(e);
        }
    }
}
