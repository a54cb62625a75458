/*
 * Supplies one MessageFragment page per vendor, passing each vendor to its fragment as a Gson JSON
 * string under the "vendor" argument that MessageFragment parses back. The vendors list is
 * assigned from outside; while it is null the pager has no pages.
 */
package com.miraren.business;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.miraren.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Pager adapter showing a MessageFragment for each Vendor
 */
public final class VendorPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList vendors;

    public VendorPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, which makes the pager discard and recreate every page
     * after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object)
    {
        // Return POSITION_NONE so pages are recreated on refresh
        return -2;
    }

    @Override
    public int getCount() {
        return vendors == null ? 0 : vendors.size();
    }
    @Override
    public Fragment getItem(int position) {
        // Returns null for a position at or past the end of the list.
        if (vendors != null && position < vendors.size()) {
            // Get Vendor object
            VendorItem vendor = (VendorItem) vendors.get(position);
            // Create Fragment and bundle Vendor Object as JSON
            final Fragment fragment = new MessageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("vendor", new Gson().toJson(vendor));
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Any exception from finishing the fragment update is logged instead of crashing the
        // pager.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }
    }

}
