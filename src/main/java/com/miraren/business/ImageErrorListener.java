/*
 * Handles a failed Volley banner request by hiding only the row's spinner; the title text stays
 * visible and the image stays hidden.
 */
package com.miraren.business;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ImageErrorListener implements Response.ErrorListener {
    public final BusinessCategoryAdapter.BusinessViewHolder holder;
    public ImageErrorListener(BusinessCategoryAdapter.BusinessViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hide loading spinner on error
        holder.progressBar.setVisibility(View.GONE);
    }
}
