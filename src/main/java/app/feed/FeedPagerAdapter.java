/*
 * Supplies one fragment for each entry in messageTypes to a ViewPager, and picks the fragment
 * class from the entry's type string. instantiateItem records each fragment in fragmentRefs as a
 * WeakReference keyed by position. destroyItem drops that entry, and getFragment reads it back, so
 * getFragment returns null once the fragment is destroyed or collected. Because getItemPosition
 * returns POSITION_NONE, every notifyDataSetChanged makes the pager rebuild its pages.
 * finishUpdate and restoreState catch exceptions from the base class and log them instead of
 * passing them on.
 */
package app.feed;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.auth.callbacks.RegInfoFragment;
import app.auth.callbacks.RegRequestFragment;
import app.model.ConfigManager;
import com.miraren.AppConstants;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.gson.GsonBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Pager adapter for the feed filter tabs.
 */

public final class FeedPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public final ArrayList<GetJSONResponseHelper.MessageType> messageTypes = new ArrayList<>();
    /**
     * Weak references leave each fragment's lifetime to the FragmentManager, so an entry can still
     * be present and yet hold null.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public FeedPagerAdapter(FragmentManager fm) {
        // Behavior 0 is BEHAVIOR_SET_USER_VISIBLE_HINT.
        super(fm, 0);
    }

    public Fragment getFragment(int position) {
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        return ref != null ? ref.get() : null;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }
    }

    public int getCount() {
        if (this.messageTypes == null) {
            return 0;
        }
        return this.messageTypes.size();
    }

    public Fragment getItem(int position) {

        // A position at or past the end of the list yields null instead of an
        // IndexOutOfBoundsException.
        if (this.messageTypes == null || position >= this.messageTypes.size()) {
            return null;
        }

        Fragment fra = null;
        String type = this.messageTypes.get(position).type;

        // Type strings are matched case-sensitively here, while getPageTitle compares them
        // ignoring case.
        switch (type) {
            case "CT": {
                fra = new OtherCommFeedsFragment();
                break;
            }
            case "Main": {
                // Community 337 gates the Main tab on registration. Unregistered users get
                // RegInfoFragment. Registered users whose request status is not approved get
                // RegInfoFragment when the request id is 0 and RegRequestFragment otherwise.
                // Approved users get AllFeedsFragment, as every other community does.
                if (ConfigManager.getInstance().config.CommunityID == 337) {
                    if (!VVPollApp.instance.getSessionPrefs().isRegistered()) {
                        fra = new RegInfoFragment();
                        break;
                    } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
                        if (VVPollApp.getRegReqId() == 0) {
                            fra = new RegInfoFragment();
                            break;
                        } else {
                            fra = new RegRequestFragment();
                            break;
                        }
                    } else {
                        fra = new AllFeedsFragment();
                        break;
                    }
                } else {
                    fra = new AllFeedsFragment();
                    break;
                }
            }
            case "important": {
                fra = new ImportantFeedsFragment();
                break;
            }
            // Any other type gets a FeedTypeFragment whose arguments carry the whole MessageType
            // as JSON under messageType and the raw type string under feedType.
            default: {
                GetJSONResponseHelper.MessageType messageType = this.messageTypes.get(position);
                fra = new FeedTypeFragment();
                Bundle args = new Bundle();
                args.putString("messageType", new GsonBuilder().create().toJson(messageType));
                args.putString("feedType", type);
                fra.setArguments(args);
                break;
            }
        }

        return fra;
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    public CharSequence getPageTitle(int position) {

        // Main and important fall through to the base PagerAdapter title, which is null by
        // default, and CT returns the literal CT. Every other type shows the upper-cased type when
        // the language is ENG and the styled typeNative otherwise.
        if (!(this.messageTypes.get(position).type.equalsIgnoreCase("Main")) &&
                !(this.messageTypes.get(position).type.equalsIgnoreCase("important"))) {
            if (this.messageTypes.get(position).type.equalsIgnoreCase("CT")) {
                return "CT";
            }
            if (CTLangManager.getInstance().getLanguage().equalsIgnoreCase("ENG")) {
                return this.messageTypes.get(position).type.toUpperCase(Locale.getDefault());
            }
            return CTLangManager.getInstance().buildStyledTextAuto(this.messageTypes.get(position).typeNative, true, false);
        }
        return super.getPageTitle(position);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may hand back a restored fragment without calling getItem, so recording
        // the reference here covers both new and restored fragments.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FeedFilterFragmentAdapter restoreState error:", e, true);
        }
    }

}
