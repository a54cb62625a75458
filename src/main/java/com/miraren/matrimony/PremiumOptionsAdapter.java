/*
 * Fills a RecyclerView of mixed premium-matrimony rows from one list of TypedItem entries, where
 * each entry's type picks the layout and its value holds the row's data. getItemViewType returns
 * that type. onCreateViewHolder inflates the matching layout and wires a listener that reads items
 * at the clicked position. onBindViewHolder picks the fill method by the holder's class. Clicks
 * lead to navigation, payment setup, relation views or video playback, and most failures are
 * logged through ActivityLogger rather than thrown.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.ErrorReporter;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.media.CTYouTubePlayerActivity;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.makeramen.roundedimageview.RoundedImageView;

import app.binding.CardBindingBase;
import app.binding.VideoPlayerBindingBase;
import app.feed2.RelationPathView;
import app.model.TypedItem;
import app.network.ImageLoader;
import player.ErrorPlaceholderViewHolder;
import player.YouTubePlayerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Row types and the value each expects: 0 option card with PlaceholderConfig, 1 header with a
 * String, 2 family candidate with FamilyCandidate, 3 category with PremiumCategory, 4 premium
 * candidate with ShortlistCandidate, 5 progress with no value, 6 video with a URL String.
 */
public final class PremiumOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final Context context;
	/**
	 * Kept by reference, so the progress row added here shows in the caller's list and the
	 * caller's changes show here.
	 */
	public final ArrayList<TypedItem> items;
	/**
	 * Read only when a type 6 holder is created; the value at that moment goes to the holder, and
	 * later assignments don't reach holders already built.
	 */
	public LifecycleOwner lifecycleOwner;

	public interface PremiumOptionsHost{ }

	public PremiumOptionsAdapter(final FragmentActivity host, ArrayList<TypedItem> items){
		this.items = items;
		this.context = host;

		// the host is not required to implement PremiumOptionsHost
		try {
			PremiumOptionsHost h1 = (PremiumOptionsHost) context;
		} catch (ClassCastException ignore) { }

		// Type 5 with a null value becomes the progress row at the list's current end; entries the
		// caller appends afterwards land after it.
		this.items.add(new TypedItem(5, null));
	}

    @Override
    public int getItemViewType(int position) {
        TypedItem item = items.get(position);
        // A null entry falls back to type 0, the option card layout.
        return item != null ? item.type:0;
    }

	@Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

	@Override
    public int getItemCount() {
        return items.size();
    }

	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Dispatch is by holder class, not view type; ProgressViewHolder matches no branch and
		// stays as inflated.
		if (holder instanceof PremiumOptionViewHolder){
			((PremiumOptionViewHolder) holder).bindOption(context, (PlaceholderConfig) items.get(position).value);
		}else if (holder instanceof FamilyCandidateViewHolder) {
			onBindVHFamilyCandidate((FamilyCandidateViewHolder) holder, (GetJSONResponseHelper.FamilyCandidate) items.get(position).value, position);
		}
		else if (holder instanceof HeaderViewHolder) {
			onBindVHHeader((HeaderViewHolder) holder, position);
		}else if (holder instanceof CategoryViewHolder) {
			onBindVHCategory((CategoryViewHolder) holder, position);
		}else if (holder instanceof PremiumCandidateViewHolder) {
			((PremiumCandidateViewHolder) holder).bind(position, (GetJSONResponseHelper.ShortlistCandidate) items.get(position).value);
		}else if (holder instanceof YouTubePlayerViewHolder){
			onBindVHYoutubeVideoItem((YouTubePlayerViewHolder) holder, position);
		}else if (holder instanceof ErrorPlaceholderViewHolder){
			onBindVHErrorViewHolder((ErrorPlaceholderViewHolder) holder, position);
		}
    }

	private void onBindVHYoutubeVideoItem(YouTubePlayerViewHolder holder, int position) {
		try{
			Object item = items.get(position).value;
			if(item instanceof String){
				Map<String,String> map = AppUtils.parseQueryParams(Uri.parse((String) item));
				if(map.get("v") != null) {
					String videoId = map.get("v");
					Objects.requireNonNull(videoId);
					holder.bindVideo(videoId);
				}else {
					holder.bindVideo("");
				}
			}
		}catch (Exception e){
			// Logged instead of rethrown, so one bad row does not abort binding.
			ActivityLogger.logErrorReport("PMOptionsAdapter onBindVHYoutubeVideoItem error :",e,true);
		}
	}

	private void onBindVHErrorViewHolder(ErrorPlaceholderViewHolder holder, int position) {
		try{
			// These holders come from a failed video inflation in onCreateViewHolder; hiding the
			// card leaves an empty slot instead of a broken player.
			holder.binding.cardView.setVisibility(View.GONE);
		}catch (Exception e){
			ActivityLogger.logErrorReport("PMOptionsAdapter onBindVHErrorViewHolder error :",e,true);
		}
	}

	private void onBindVHHeader(HeaderViewHolder holder, int pos) {
		// Header text goes through the translation manager, while category names are shown as
		// given.
		holder.sectionText.setText(CTLangManager.getInstance().translate((String) items.get(pos).value));
		AppUtils.applyAppFont(holder.sectionText);
	}

	private void onBindVHCategory(CategoryViewHolder holder, int pos) {
		((CategoryViewHolder) holder).categoryText.setText(((GetJSONResponseHelper.PremiumCategory) items.get(pos).value).Name);
		AppUtils.applyAppFont(((CategoryViewHolder)holder).categoryText);
	}

	private void onBindVHFamilyCandidate(FamilyCandidateViewHolder holder, GetJSONResponseHelper.FamilyCandidate item, int position) {
		GetJSONResponseHelper.FamilyCandidate user = item;
		holder.nameView.setText(user.Name);
		AppUtils.applyAppFont(holder.nameView);

		holder.statusView.setText(user.PremiumStatus);
		AppUtils.applyAppFont(holder.statusView);

		// A non-empty Action is shown verbatim; otherwise a translated default label is set, and
		// the app font is applied only in that fallback case.
		if(user.Action.length() > 0) {
			holder.submitButton.setText(user.Action);
		} else {
			holder.submitButton.setText(CTLangManager.getInstance().translate("Edit Matrimony Profile"));
			AppUtils.applyAppFont(holder.submitButton);
		}

		String url = user.Photo;
		// A new loader is made for each bind and passed, together with this adapter, the holder
		// and the position, to the callback that takes the image.
		ImageLoader imgLoader = new ImageLoader(context);
		imgLoader.load(url, new ImageLoadCallback(this, holder, position, imgLoader));
	}

	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		switch ( viewType ) {

			case 0: {
				View view = inflater.inflate(R.layout.item_pm_option, parent, false);
				FeedActionListener listener = new FeedActionListener() {
					@Override
					public void onViewLongClick(View v, int pos) {
						// Listeners read items at click time, so they follow the list's current
						// contents.
						PlaceholderConfig pc = (PlaceholderConfig) items.get(pos).value;
						if(v.getId() == R.id.btn_become_pm){
							if(AppUtils.isMemberLoggedIn())
								CTNavigation.openMyPremiumProfiles(context,"","become_premium");
							else {
								// For members not logged in, the stored transaction is reset to no
								// membership options, marked paid with reference MatPay and saved
								// before the payment screen opens with that profileId, options and
								// reference.
								TransactionStore ts = TransactionStore.loadTransaction();
								ts.membershipOptions = null;
								ts.paid = true;
								ts.transactionRef = "MatPay";
								TransactionStore.saveTransaction(ts);
								CTNavigation.openPayment(context,"",ts.profileId,ts.membershipOptions,ts.transactionRef,"my_pm_member");
							}
						}else if(pc.text.equalsIgnoreCase("Benefits Of Premium Matrimony")){
							ActivityLogger.logActivityEvent(context,"ct_mat_benefits",true);
							CTNavigation.openStaticContent(context,pc.text,"PremiumBenefit","pm_benefit");
						}else{
							ActivityLogger.logActivityEvent(context,"ct_mat_vip",true);
							CTNavigation.openStaticContent(context,pc.text,"VIPMatrimony","pm_vip");
						}
					}
				};
				return new PremiumOptionViewHolder(view, listener);
			}
			case 2: {
				View v = inflater.inflate(R.layout.item_my_premium_profiles, parent, false);
				FamilyCandidateViewHolder viewHolder = new FamilyCandidateViewHolder(v);
				viewHolder.clickListener = new FeedActionListener() {
					@Override
					public void onViewLongClick(View v, int pos) {
						// The submit button is the only view wired to this holder, and only it
						// opens the edit screen.
						if (v.getId() == R.id.btnSubmit) {
							GetJSONResponseHelper.FamilyCandidate user = (GetJSONResponseHelper.FamilyCandidate) items.get(pos).value;
							CTNavigation.openEditPremiumProfile(context,user.ProfileID,"my_pm_list",0);
						}
					}
				};
				viewHolder.photoView = (RoundedImageView) v.findViewById(R.id.img_for_person);
				ImageView typeSeparator = (ImageView) v.findViewById(R.id.typeSeparator);
				viewHolder.nameView = (TextView) v.findViewById(R.id.textview_for_person);
				viewHolder.statusView = (TextView) v.findViewById(R.id.textview_status);
				viewHolder.submitButton = (Button) v.findViewById(R.id.btnSubmit);
				// The holder itself listens on the button and forwards to clickListener with its
				// adapter position.
				viewHolder.submitButton.setOnClickListener(viewHolder);
				return viewHolder;
			}
			case 1: {
				View view = inflater.inflate(R.layout.item_header_title, parent, false);
				HeaderViewHolder headerHolder = new HeaderViewHolder(view);
				headerHolder.sectionText = (TextView) view.findViewById(R.id.section_text);
				return headerHolder;
			}
			case 3: {
				View view = inflater.inflate(R.layout.item_premium_category, parent, false);
				FeedActionListener listener = new FeedActionListener() {
					@Override
					public void onViewLongClick(View v, int pos) {
						GetJSONResponseHelper.PremiumCategory item = (GetJSONResponseHelper.PremiumCategory) items.get(pos).value;
						CTNavigation.openPremiumCandidates(context,item.Name,"pm_cat_click");
					}
				};
				return new CategoryViewHolder(view,listener);
			}
			case 4: {
				View view = inflater.inflate(R.layout.item_premium_candidate, parent, false);
				FeedActionListener listener = new FeedActionListener() {
					@Override
					public void onViewLongClick(View v, int pos) {
						try {
							// Only taps on the relation area react: they expand the relation path
							// from the tapped view, log an event naming this view, and record a
							// premium profile view.
							if (v.getId() == R.id.layout_relation_profile) {
								GetJSONResponseHelper.ShortlistCandidate user = (GetJSONResponseHelper.ShortlistCandidate) items.get(pos).value;
								RelationPathView rpv = new RelationPathView(context);
								rpv.scheduleExpandedRelation(v, user.ProfileID, pos);
								HashMap<String, String> m = new HashMap<>();
								m.put("view", "Premium Candidate View");
								ActivityLogger.logUserActivity("ct_see_relation_open", m, false, false);
								new CTPremiumMatrimony(context).recordPremiumProfileView(user.ProfileID);
							}
						}catch (Exception e){
							ActivityLogger.logErrorReport("PMOptionsAdapter processVHItemClickListener error :",e,true);
						}
					}
				};
				return new PremiumCandidateViewHolder(view, listener);
			}
			case 5: {
				View view = inflater.inflate(R.layout.item_pm_progress, parent, false);
				return new ProgressViewHolder(view);
			}
			case 6: {
				try{
					// If inflation or holder creation throws, the catch below returns an error
					// placeholder, which onBindVHErrorViewHolder then hides.
					VideoPlayerBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.youtube_video_item,parent,false);
					FeedActionListener listener = new FeedActionListener() {
						@Override
						public void onViewLongClick(View v, int pos) {
							try{
								Object item = items.get(pos).value;
								if(item instanceof  String){
									Uri uri = Uri.parse((String) item);
									Map<String,String> map = AppUtils.parseQueryParams(uri);
									String videoKey = map.get("v");
									// URLs without a v parameter show a short toast instead of
									// opening the player.
									if(videoKey != null) {
										Bundle extras = new Bundle();
										String videoId = map.get("v");
										Objects.requireNonNull(videoId);
										extras.putString("video_id", videoId);
										CTNavigation.launchActivity(context, CTYouTubePlayerActivity.class, extras, (byte) 1,
												"PM_video_click");
									}else {
										Toast.makeText(context, "Video not found", Toast.LENGTH_SHORT).show();
									}
								}
							}catch (Exception e){
								ActivityLogger.logErrorReport("PMOptionsAdapter processVHYoutubeVideoItemClickListener error :", e, true);
							}
						}
					};
					return new YouTubePlayerViewHolder(lifecycleOwner,binding, listener);
				}catch (Exception e){
					ActivityLogger.logErrorReport("PMOptionsAdapter YoutubeVideoItem error :",e,true);
					CardBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.error_placeholder_layout,parent,false);
					return new ErrorPlaceholderViewHolder(lifecycleOwner,binding);
				}
			}
			default:
				// Unknown types are reported and fall through to return null.
				ErrorReporter.reportUnmatchedType("there is no type that matches the type " + viewType + " + make sure your using types correctly");
				break;
		}
		return null;
	}

	public final class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View v) {
            super(v);
        }
	}

	public final class HeaderViewHolder extends RecyclerView.ViewHolder {
		public TextView sectionText;
		HeaderViewHolder(View view) {
			super(view);
		}
	}

	public static final class FamilyCandidateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView nameView, statusView;
		public Button submitButton;
		public RoundedImageView photoView;
		public FeedActionListener clickListener;

		public FamilyCandidateViewHolder(View view) {
			super(view);
		}

		@Override
		public void onClick(View v) {
			int pos = getAdapterPosition();
			// NO_POSITION shows while the row is being removed or the adapter is changing, so such
			// clicks are dropped rather than indexing the list with -1.
			if (clickListener != null && pos != RecyclerView.NO_POSITION) {
				clickListener.onViewLongClick(v, pos);
			}
		}
	}
}
