/*
 * Fills a feed item's relation area either for a profile id (connection mode) or for a
 * RelativeProfileLength (path mode), depending on which constructor was used. In connection mode,
 * updateRelationView reads a fresh cached GetRelationLength response and binds the level and both
 * ends through bindRelationView, or falls back to loadProfileView, which fetches a basic profile
 * through ProfileApi. On a cache miss it sends a network request, and a Status 1 reply runs
 * updateRelationView again. updateRelativeProfileView starts path mode. Both binders compare the
 * view's tag with their position and drop results for a view now showing another row.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.R;
import com.miraren.VolleyCacheProvider;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.feed.AppExecutors;
import app.lang.LanguageUtil;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds the relationship section (connection level and path) of a feed item view.
 */
public final class FeedRelationView implements NetworkListener {

    /**
     * A weak reference, so pending callbacks do not keep the Activity alive. Every use reads it
     * again and stops when it is gone or finishing. The context is cast to Activity, so it must be
     * one.
     */
    public final WeakReference<Context> contextRef;
    public final View itemView;
    public long profileId;
    /**
     * Tag of the latest request, set by loadProfileView and updateRelationView. The relation form
     * is "Request relationLength ;<profileId>;<pos>".
     */
    public String requestKey;
    public GetJSONResponseHelper.RelativeProfileLength relativeProfile;

    /**
     * Options the caller sets before binding. showPathLayout chooses between building a
     * RelationPathView and hiding the path sections, reverseLayout switches bindRelationView to
     * the from-and-to layout, and pathProfileId becomes the path view's expandedProfileId.
     */
    public boolean showPathLayout = false;
    public boolean reverseLayout = false;
    public long pathProfileId = 0;

    /**
     * Single path source, used in path mode when setPathProfiles got fewer than two ids.
     */
    public long firstProfileId = 0;
    public String firstProfileName = null;

    public ArrayList<Long> profileIds = null;
    public ArrayList<String> profileNames = null;
    public boolean hasMultiplePaths = false;

    /**
     * Passed to RelationPathView as showPremiumPrompt, in path mode only.
     */
    public boolean showFamily = false;

    /**
     * Stores the lists as given and derives the single-source fields. With ids [7] and names
     * ["A"], hasMultiplePaths is false and firstProfileId becomes 7. A null or empty list leaves
     * the matching first field at its previous value.
     */
    public final void setPathProfiles(ArrayList<Long> ids, ArrayList<String> names) {
        profileIds = ids;
        profileNames = names;
        hasMultiplePaths = ids != null && ids.size() > 1;
        if (ids != null && !ids.isEmpty())
            firstProfileId = ids.get(0);
        if (names != null && !names.isEmpty())
            firstProfileName = names.get(0);
    }

    /** Path mode constructor: binds from a RelativeProfileLength model. */
    public FeedRelationView(Context context, View itemView, GetJSONResponseHelper.RelativeProfileLength relativeProfile) {
        // profileId stays 0 here, so updateRelationView does nothing for a view built this way.
        this.contextRef = new WeakReference<>(context);
        this.itemView = itemView;
        this.relativeProfile = relativeProfile;
    }

    /** Connection mode constructor: binds by user profile ID. */
    public FeedRelationView(Context context, View itemView, long profileId) {
        // relativeProfile stays null here, so loadProfileView skips its path section.
        // updateRelativeProfileView needs relativeProfile to be set.
        this.contextRef = new WeakReference<>(context);
        this.itemView = itemView;
        this.profileId = profileId;
    }

    // -- Shared loadProfileView --

    public final void loadProfileView(final int pos, long profileId) {
        // A zero id returns without touching the view, which stays hidden when called from the
        // update methods.
        if (profileId == 0) return;

        final Context context = contextRef.get();
        if (context == null || ((Activity) context).isFinishing()) return;

        ProfileApi profileApi = new ProfileApi(context, new ApiResponseListener() {
            @Override
            public void apiSuccessListener(Object responseObj) {
                // The tag holds the position the view now shows. If it changed while the request
                // ran, the view shows another row and this response is dropped. The tag's text
                // must parse as an int.
                if (Integer.valueOf(itemView.getTag().toString()) != pos) return;

                if (responseObj != null) {
                    itemView.setVisibility(View.VISIBLE);
                    ((RelativeLayout) itemView.findViewById(R.id.layout_relation_from)).setVisibility(View.GONE);

                    ImageView imgPerson = itemView.findViewById(R.id.imgPerson);
                    TextView lblPersonName = itemView.findViewById(R.id.personName);
                    TextView lblLocation = itemView.findViewById(R.id.lblLocation);
                    Button lblLevel = itemView.findViewById(R.id.tvLevel);
                    // A plain profile hides the level button and the from-side layout, which only
                    // relation results use.
                    lblLevel.setVisibility(View.GONE);

                    GetJSONResponseHelper.BasicFeedProfile basicProfile = (GetJSONResponseHelper.BasicFeedProfile) responseObj;
                    // Outside English the native name is used, unless it is empty, in which case
                    // PersonName shows.
                    if (LanguageUtil.isLanguage("ENG") || basicProfile.PersonNameNative.length() == 0) {
                        lblPersonName.setText(basicProfile.PersonName);
                    } else {
                        lblPersonName.setText(basicProfile.PersonNameNative);
                        AppUtils.applyAppFont(lblPersonName);
                    }

                    // The context is read again because the activity may have finished while the
                    // request was running.
                    Context context = contextRef.get();
                    if (context == null || ((Activity) context).isFinishing()) return;

                    lblPersonName.setTextColor(context.getResources().getColor(R.color.text_color));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, imgPerson.getId());
                    lblPersonName.setLayoutParams(layoutParams);

                    lblLocation.setVisibility(View.VISIBLE);
                    // The language is read from CTLangManager here, not from LanguageUtil as for
                    // the name. Village and area are joined with ", " only when both are
                    // non-empty: village X and area Y give "X, Y", and an empty village gives just
                    // "Y".
                    if (CTLangManager.getInstance().getLanguage().equals("ENG")) {
                        lblLocation.setText(basicProfile.PersonVillage + ((basicProfile.PersonVillage.length() != 0 && basicProfile.PersonArea.length() > 0) ? ", " : "") + basicProfile.PersonArea);
                    } else {
                        lblLocation.setText(basicProfile.PersonVillageNative + ((basicProfile.PersonVillageNative.length() != 0 && basicProfile.PersonAreaNative.length() > 0) ? ", " : "") + basicProfile.PersonAreaNative);
                        AppUtils.applyAppFont(lblLocation);
                    }

                    loadImage(imgPerson, pos, basicProfile.PersonImageUrl);

                    // Path details appear only for a relative profile with a non-zero
                    // RelativeProfileID. The path view is expanded from SourceProfileID.
                    if (relativeProfile != null && relativeProfile.RelativeProfileID != 0) {
                        if (showPathLayout) {
                            context = contextRef.get();
                            if (context == null || ((Activity) context).isFinishing()) return;
                            RelationPathView viewRelationProfile = new RelationPathView(context, relativeProfile);
                            viewRelationProfile.expandedProfileId = pathProfileId;
                            viewRelationProfile.showPremiumPrompt = showFamily;
                            // With several sources, the full id and name lists go to the path
                            // view; otherwise only the first id and name are set.
                            if (hasMultiplePaths) {
                                viewRelationProfile.setRelationSources(profileIds, profileNames);
                            } else {
                                viewRelationProfile.firstProfileId = firstProfileId;
                                viewRelationProfile.firstProfileName = firstProfileName;
                            }
                            viewRelationProfile.fromContacts = true;
                            viewRelationProfile.showXFeedExpandedRelation(itemView, relativeProfile.SourceProfileID, pos, false);
                        } else {
                            ((TableLayout) itemView.findViewById(R.id.pathLayout)).setVisibility(View.GONE);
                            ((ConstraintLayout) itemView.findViewById(R.id.constraintLayout)).setVisibility(View.GONE);
                            ((ProgressBar) itemView.findViewById(R.id.progress_rel_path)).setVisibility(View.GONE);
                            ((RelativeLayout) itemView.findViewById(R.id.layout_rel_header)).setVisibility(View.GONE);
                        }
                    }

                } else {
                    // A null response hides the whole item.
                    itemView.setVisibility(View.GONE);
                }
            }

            @Override
            public void apiErrorListener(int errorCode) {
                // Errors with only a code also hide the whole item.
                itemView.setVisibility(View.GONE);
            }

            @Override
            public void apiErrorListener(int errorCode, String title, String errorResponse) {
                throw new kotlin.NotImplementedError();
            }
        }, profileId, false);

        profileApi.fetchBasicFeedProfile(false);
        // The tag is read right after the fetch call, so requestKey names this request.
        this.requestKey = profileApi.lastRequestTag;
    }

    // -- Connection mode: updateRelationView --

    public final void updateRelationView(final int pos) {
        // Reset the relation sub-sections
        itemView.setVisibility(View.GONE);
        ((RelativeLayout) itemView.findViewById(R.id.relation_container)).setVisibility(View.VISIBLE);
        ((RelativeLayout) itemView.findViewById(R.id.layout_rel_header)).setVisibility(View.GONE);
        ((TableLayout) itemView.findViewById(R.id.pathLayout)).setVisibility(View.GONE);
        ((ConstraintLayout) itemView.findViewById(R.id.constraintLayout)).setVisibility(View.GONE);
        ((ProgressBar) itemView.findViewById(R.id.progress_rel_path)).setVisibility(View.GONE);
        ((RecyclerView) itemView.findViewById(R.id.recyclerView_family)).setVisibility(View.GONE);

        // Own profile, read once; its ProfileID decides the fallback below and is the
        // FromProfileID of the request.
        ProfileInfo profileInfo = ProfileRepository.getInstance().getProfile();

        // A profileId of 0 or less, which includes every path-mode view, leaves the item hidden.
        if (this.profileId > 0) {
            // Falls back to the plain profile in any of these cases: no member is logged in, the
            // own profile id is 0, the target is the user's own profile, or
            // AppUtils.isCurrentCommunityId rejects the target.
            if (!AppUtils.isMemberLoggedIn() || profileInfo.ProfileID == 0 || profileInfo.ProfileID == this.profileId || !AppUtils.isCurrentCommunityId(this.profileId)) {
                loadProfileView(pos, this.profileId);
            } else {
                long fromProfileID = profileInfo.ProfileID;
                long toProfileId = this.profileId;
                HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetRelationLength");
                params.put("FromProfileID", String.valueOf(fromProfileID));
                params.put("ToProfileID", String.valueOf(toProfileId));
                ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
                // The Volley cache is checked under apiRequest.url before any network call is
                // made.
                Cache.Entry cacheEntry = VolleyCacheProvider.getCache().get(apiRequest.url);
                GetJSONResponseHelper.GetRelationLengthResponse getRelationLengthResponse = null;
                // A fresh cache hit is bound right away and returns. A missing or expired entry
                // falls through to the network fetch below.
                if (cacheEntry != null && !cacheEntry.isExpired()) {
                    String responseString = new String(cacheEntry.data);
                    try {
                        try {
                            getRelationLengthResponse = new Gson().fromJson(responseString, GetJSONResponseHelper.GetRelationLengthResponse.class);
                        } catch (JsonSyntaxException e) {
                            ActivityLogger.logErrorReport("FeedRelationView updateRelationView Error parsing JSON :" + responseString, e, true);
                        }
                        // A Level of 0, or a body that failed to parse, shows the plain profile
                        // instead, and no network request is made in either case.
                        if (getRelationLengthResponse != null && getRelationLengthResponse.Level != 0) {
                            bindRelationView(getRelationLengthResponse, pos);
                            return;
                        } else {
                            loadProfileView(pos, toProfileId);
                            return;
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("FeedRelationView updateRelationView error :", e, true);
                        return;
                    }
                }
                boolean elastic = true;
                boolean diskCache = false;
                // The position goes after the last ';' so networkReqSuccessListener can recover
                // it: profile 123 at position 4 gives "Request relationLength ;123;4".
                StringBuilder sb = new StringBuilder();
                sb.append("Request relationLength ;");
                sb.append(toProfileId);
                sb.append(";");
                sb.append(pos);
                // requestKey is overwritten with this tag before the fetch starts.
                apiRequest.fetch(this.requestKey = sb.toString(), Request.Priority.NORMAL, 1440L, elastic, diskCache);
            }
        }
    }

    /**
     * Binds a relation response into the item: photo, name, location, level and, in reverse
     * layout, the from-side person. The result is dropped if the view's tag no longer equals pos.
     * Any exception, such as a null ToVillage or ToArea, is logged and leaves the view partly
     * bound.
     */
    public final void bindRelationView(GetJSONResponseHelper.GetRelationLengthResponse getRelationLengthResponse, int pos) {
        try {
            if (Integer.valueOf(itemView.getTag().toString()) != pos) return;

            itemView.setVisibility(View.VISIBLE);
            ImageView imgPerson = itemView.findViewById(R.id.imgPerson);
            TextView lblPersonName = itemView.findViewById(R.id.personName);
            TextView lblLocation = itemView.findViewById(R.id.lblLocation);
            Button lblLevel = itemView.findViewById(R.id.tvLevel);

            loadImage(imgPerson, pos, getRelationLengthResponse.ToImage);
            String lctnText = getRelationLengthResponse.ToVillage + ((getRelationLengthResponse.ToVillage.length() != 0 && getRelationLengthResponse.ToArea.length() > 0) ? ", " : "") + getRelationLengthResponse.ToArea;
            // Reverse layout shows the short ToName with an empty location. The normal layout
            // shows ToFullName with the joined village and area.
            if (reverseLayout) {
                lblPersonName.setText(getRelationLengthResponse.ToName);
                lblLocation.setText("");
            } else {
                lblPersonName.setText(getRelationLengthResponse.ToFullName);
                lblLocation.setText(lctnText);
            }

            RelativeLayout relFrom = itemView.findViewById(R.id.layout_relation_from);
            RelativeLayout relTo = itemView.findViewById(R.id.layout_relation_to);

            if (reverseLayout) {
                relFrom.setVisibility(View.VISIBLE);
                ImageView imgPersonFrom = itemView.findViewById(R.id.imgPerson_from);
                loadImage(imgPersonFrom, pos, getRelationLengthResponse.FromImage);
                TextView lblPersonNameFrom = itemView.findViewById(R.id.personName_from);
                lblPersonNameFrom.setText(getRelationLengthResponse.FromName);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // -1 is RelativeLayout.TRUE, the value addRule takes for rules without an anchor
                // view.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                lblLevel.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParamsTo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsTo.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                layoutParamsTo.addRule(RelativeLayout.RIGHT_OF, imgPerson.getId());
                lblPersonName.setLayoutParams(layoutParamsTo);

                // relTo gets plain wrap-content params, which drops the left rules a normal-layout
                // bind may have set.
                relTo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            } else {
                relFrom.setVisibility(View.GONE);

                // In the normal layout the level sits at the right and is centred vertically, and
                // relTo spans from the parent's left up to the level.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                lblLevel.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParamsTo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsTo.addRule(RelativeLayout.RIGHT_OF, imgPerson.getId());
                lblPersonName.setLayoutParams(layoutParamsTo);

                RelativeLayout.LayoutParams layoutParamsFrom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsFrom.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                layoutParamsFrom.addRule(RelativeLayout.LEFT_OF, lblLevel.getId());
                relTo.setLayoutParams(layoutParamsFrom);
            }

            // The level number passes through CTLangManager.translateNumber before it is shown.
            lblLevel.setText(CTLangManager.getInstance().translateNumber(getRelationLengthResponse.Level));
            lblLevel.setVisibility(View.VISIBLE);
            AppUtils.applyAppFont(itemView);

            // Connection mode expands the path for this.profileId. Unlike loadProfileView, it
            // builds RelationPathView without a RelativeProfileLength.
            if (showPathLayout) {
                Context context = contextRef.get();
                if (context == null || ((Activity) context).isFinishing()) return;
                RelationPathView viewRelationProfile = new RelationPathView(context);
                viewRelationProfile.expandedProfileId = pathProfileId;
                viewRelationProfile.showExpandedRelation(itemView, this.profileId, pos);
            } else {
                ((TableLayout) itemView.findViewById(R.id.pathLayout)).setVisibility(View.GONE);
                ((ConstraintLayout) itemView.findViewById(R.id.constraintLayout)).setVisibility(View.GONE);
                ((ProgressBar) itemView.findViewById(R.id.progress_rel_path)).setVisibility(View.GONE);
                ((RelativeLayout) itemView.findViewById(R.id.layout_rel_header)).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FeedRelationView bindRelationView error :", e, true);
        }
    }

    // -- Shared image loading --

    public final void loadImage(ImageView imageView, int pos, String url) {
        Context context = contextRef.get();
        // The image load is skipped once the activity is gone or finishing. The callback gets this
        // binder, pos, the context, the loader and the target view.
        if (context == null || ((Activity) context).isFinishing()) return;
        ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.load(url, new HolderImageCallback(this, pos, context, imageLoader, imageView));
    }

    // -- Path mode: hides the relation sections and loads the relative's profile --

    public final void updateRelativeProfileView(int pos) {
        // relation_container is hidden as well, unlike in updateRelationView. loadProfileView
        // makes the item visible only after a non-null profile response.
        itemView.setVisibility(View.GONE);
        ((RelativeLayout) itemView.findViewById(R.id.relation_container)).setVisibility(View.GONE);
        ((RelativeLayout) itemView.findViewById(R.id.layout_rel_header)).setVisibility(View.GONE);
        ((TableLayout) itemView.findViewById(R.id.pathLayout)).setVisibility(View.GONE);
        ((ConstraintLayout) itemView.findViewById(R.id.constraintLayout)).setVisibility(View.GONE);
        ((ProgressBar) itemView.findViewById(R.id.progress_rel_path)).setVisibility(View.GONE);
        ((RecyclerView) itemView.findViewById(R.id.recyclerView_family)).setVisibility(View.GONE);
        // Logged-out users and a RelativeProfileID of 0 or less load nothing, so the item stays
        // hidden. relativeProfile must be non-null here.
        if (AppUtils.isMemberLoggedIn()) {
            long relativeProfileId = relativeProfile.RelativeProfileID;
            if (relativeProfileId > 0) {
                loadProfileView(pos, relativeProfileId);
            }
        }
    }

    // -- Network callbacks --

    @Override
    public final void networkReqErrorListener(String requestKey, int errorCode) {
    }

    @Override
    public final void networkReqSuccessListener(String cacheKey, String requestKey, String responseBody) {
        // Only relation replies are handled; replies with any other tag are ignored.
        if (requestKey.startsWith("Request relationLength ")) {
            // 59 is the char code of ';', so this takes the text after the last ';', which is the
            // position updateRelationView appended.
            String posStr = requestKey.substring(requestKey.lastIndexOf(59) + 1);
            int pos = Integer.parseInt(posStr);
            try {
                int status = new Gson().fromJson(responseBody, GetJSONResponseHelper.GetRelationLengthResponse.class).Status;
                // Status 0 queues a CacheRemoveTask for cacheKey on the io executor. Status 1 runs
                // updateRelationView again, which reads the cache afresh. Any other status does
                // nothing.
                if (status == 0) {
                    AppExecutors.getInstance().ioExecutor.execute(new CacheRemoveTask(cacheKey));
                } else if (status == 1) {
                    updateRelationView(pos);
                }
            } catch (Exception e) {
                // A body that cannot be parsed is treated like Status 0.
                AppExecutors.getInstance().ioExecutor.execute(new CacheRemoveTask(cacheKey));
            }
        }
    }
}
