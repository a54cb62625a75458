/*
 * Dials a family member's phone: each click builds a tel: URI from the member's CellNumber, starts
 * an ACTION_VIEW activity through the adapter's context, then calls the app's transition helper.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;

public final class DialNumberClickListener implements View.OnClickListener {
	public final GetJSONResponseHelper.SelectorFamilyMember member;
	public final SuggestedProfilesAdapter host;

	public DialNumberClickListener(SuggestedProfilesAdapter host, GetJSONResponseHelper.SelectorFamilyMember member) {
		this.host = host;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		Context context = host.context;
		// CellNumber goes into the URI as it is, with no trimming or checks.
		String uri = "tel:" + member.CellNumber;
		Intent dialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		context.startActivity(dialIntent);
		AppUtils.overrideTransition((byte) 1, context);
	}
}
