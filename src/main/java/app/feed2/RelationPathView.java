/*
 * Loads the relation path between two profiles and draws it into a feed card, either as a table or
 * as a constraint flow depending on a shared preference. The two entry points first check whether
 * the progress bar or the path views are already visible, so a repeated tap does not reload. They
 * then show a header and the progress bar. Next they either request GetRelationPath, answered from
 * a fresh Volley cache entry or from the network, or, for a contact relation of length zero, fetch
 * basic profiles of the sources and the target. Helper listeners and runnables turn the responses
 * into PathPart lists, which updateRelationPathView draws on the main executor before hiding the
 * progress bar. The contact paths read profileIds and firstProfileId, so setRelationSources must
 * run before them.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.VolleyCacheProvider;
import com.miraren.matrimony.MessageInfoBottomSheet;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.BasicProfileLoader;
import com.miraren.profile.RelationFlowBuilder;
import com.miraren.profile.RelationTableBuilder;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;

import app.feed.AppExecutors;
import app.lang.LanguageUtil;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as a NetworkListener only so that fetchRelationLength can build an ApiRequest and read its
 * cache URL. Its own callbacks are empty.
 */
public final class RelationPathView implements NetworkListener {
  /**
   * A null value makes showXFeedExpandedRelation do nothing. Length 0 with fromContacts set
   * selects the direct-connection path, and RelativeProfileID and SourceProfileID are copied into
   * the builders in contact mode.
   */
  public GetJSONResponseHelper.RelativeProfileLength relativeProfileLength;
  /**
   * Held weakly so this object does not keep the screen alive. Every check casts it to Activity,
   * so a non-Activity context throws there.
   */
  public final WeakReference<Context> contextRef;
  /**
   * Passed to the flow builder's setProfileId and to the table builder's lastEventId. It stays 0
   * unless a caller assigns it.
   */
  public long expandedProfileId;
  /**
   * When true, the contact-relation header shows an info icon that opens a premium message bottom
   * sheet.
   */
  public boolean showPremiumPrompt;
  /**
   * Assigned by loadRelationPath and showXFeedExpandedRelation and cleared by hideProgressBar. It
   * is null until one of those methods runs.
   */
  public ProgressBar progressBar;
  /**
   * First source id from setRelationSources. When it is 0 or negative, single-source loading
   * starts from the logged-in profile instead.
   */
  public long firstProfileId;
  public String firstProfileName;
  /**
   * Turns on contact behaviour: a relation Length of 0 is accepted, and the builders receive the
   * source and relative ids.
   */
  public boolean fromContacts;
  /**
   * Source ids whose positions match the parts built for them. An id of 0 in this list stands for
   * the logged-in profile.
   */
  public ArrayList<Long> profileIds;
  /**
   * True only when more than one source id was given.
   */
  public boolean isMultipleSource;

  /**
   * Both constructors set the same defaults. Only this one sets relativeProfileLength, which
   * showXFeedExpandedRelation needs before it does anything.
   */
  public RelationPathView(final Context context, final GetJSONResponseHelper.RelativeProfileLength relativeProfileLength) {
    this.expandedProfileId = 0;
    this.showPremiumPrompt = false;
    this.progressBar = null;
    this.firstProfileId = 0;
    this.firstProfileName = null;
    this.fromContacts = false;
    this.profileIds = null;
    this.isMultipleSource = false;
    this.contextRef = new WeakReference<>(context);
    this.relativeProfileLength = relativeProfileLength;
  }

  public RelationPathView(final Context context) {
    this.expandedProfileId = 0;
    this.showPremiumPrompt = false;
    this.progressBar = null;
    this.firstProfileId = 0;
    this.firstProfileName = null;
    this.fromContacts = false;
    this.profileIds = null;
    this.isMultipleSource = false;
    this.contextRef = new WeakReference<>(context);
  }

  /**
   * Builds the path for several sources that connect directly to the target. Each non-null source
   * profile becomes one part, and a final "Contact" part for the target is added. For example,
   * sources A, null and C with target T give A with relation "", C with " + " and T with
   * "Contact". C gets " + " because its index is 2, not 0.
   */
  public static void buildMultipleSourceDirectConnectionPath(
      final RelationPathView view,
      final TableLayout pathLayout,
      final ConstraintLayout constraintLayout,
      final ProgressBar progressBarReference,
      final ArrayList<GetJSONResponseHelper.BasicFeedProfile> basicFeedProfiles,
      final GetJSONResponseHelper.BasicFeedProfile directBasicFeedProfile,
      final long profileId) {
    try {
      final ArrayList<GetJSONResponseHelper.PathPart> parts = new ArrayList<>();
      // Outside English, the native name is used when it is present and not empty; otherwise
      // PersonName is used.
      final boolean isEnglish = CTLangManager.getInstance().getLanguage().equals("ENG");
      for (int i = 0; i < basicFeedProfiles.size(); i++) {
        final GetJSONResponseHelper.BasicFeedProfile basicFeedProfile = basicFeedProfiles.get(i);
        if (basicFeedProfile != null) {
          final String displayName = !isEnglish && basicFeedProfile.PersonNameNative != null
              && !basicFeedProfile.PersonNameNative.isEmpty()
              ? basicFeedProfile.PersonNameNative : basicFeedProfile.PersonName;
          final GetJSONResponseHelper.PathPart part = new GetJSONResponseHelper().new PathPart();
          part.Relation = i == 0 ? "" : " + ";
          // The id is taken from view.profileIds at the same index, so that list must be at least
          // as long as basicFeedProfiles.
          part.ProfileID = view.profileIds.get(i);
          part.Image = basicFeedProfile.PersonImageUrl;
          part.Name = displayName;
          parts.add(part);
        }
      }
      // A null target profile throws here. The catch below then hides the progress bar, and
      // nothing is drawn.
      final String directBasicFeedProfileNameDisplay = !isEnglish && directBasicFeedProfile.PersonNameNative != null
          && !directBasicFeedProfile.PersonNameNative.isEmpty()
          ? directBasicFeedProfile.PersonNameNative : directBasicFeedProfile.PersonName;
      final GetJSONResponseHelper.PathPart directPart = new GetJSONResponseHelper().new PathPart();
      directPart.Relation = "Contact";
      directPart.ProfileID = profileId;
      directPart.Image = directBasicFeedProfile.PersonImageUrl;
      directPart.Name = directBasicFeedProfileNameDisplay;
      parts.add(directPart);
      progressBarReference.setVisibility(View.GONE);
      AppExecutors.getInstance().mainExecutor.execute(() -> view.updateRelationPathView(pathLayout, constraintLayout, parts));
    } catch (final Exception ex) {
      ActivityLogger.logErrorReport("RelationPathView buildMultipleSourceDirectConnectionPath error:", ex, true);
      progressBarReference.setVisibility(View.GONE);
    }
  }

  /**
   * Applies the same name rule that the path builders write inline, except that the language comes
   * from LanguageUtil.
   */
  public static String getPersonDisplayName(final RelationPathView view, final GetJSONResponseHelper.BasicFeedProfile basicFeedProfile) {
    final boolean isEnglish = LanguageUtil.isLanguage("ENG");
    return isEnglish || (basicFeedProfile.PersonNameNative == null || basicFeedProfile.PersonNameNative.isEmpty())
        ? basicFeedProfile.PersonName : basicFeedProfile.PersonNameNative;
  }

  /**
   * Inserts one part for each non-null source profile at the front of prependedParts, keeping
   * source order, then relabels the first original part as "Contact". For example, parts X and Y
   * with sources A and B become A (""), B (" + "), X ("Contact"), Y.
   */
  public static void createMultipleSourcePathParts(
      final RelationPathView view,
      final TableLayout pathLayout,
      final ConstraintLayout constraintLayout,
      final ArrayList<GetJSONResponseHelper.PathPart> prependedParts,
      final ArrayList<GetJSONResponseHelper.BasicFeedProfile> sourceProfiles) {
    try {
      final boolean isEnglish = CTLangManager.getInstance().getLanguage().equals("ENG");
      int inserted = 0;
      for (int i = 0; i < sourceProfiles.size(); i++) {
        final GetJSONResponseHelper.BasicFeedProfile sourceProfile = sourceProfiles.get(i);
        if (sourceProfile != null) {
          final String displayName = !isEnglish && sourceProfile.PersonNameNative != null
              && !sourceProfile.PersonNameNative.isEmpty()
              ? sourceProfile.PersonNameNative : sourceProfile.PersonName;

          final GetJSONResponseHelper.PathPart part = new GetJSONResponseHelper().new PathPart();
          part.Relation = i == 0 ? "" : " + ";
          part.ProfileID = view.profileIds.get(i);
          part.Image = sourceProfile.PersonImageUrl;
          part.Name = displayName;
          // The running insert index keeps the sources in order ahead of the original parts.
          prependedParts.add(inserted++, part);
        }
      }

      // An empty original path skips the relabel, so only the sources are shown.
      if (prependedParts.size() > inserted) {
        prependedParts.get(inserted).Relation = "Contact";
      }

      AppExecutors.getInstance().mainExecutor.execute(() -> view.updateRelationPathView(pathLayout, constraintLayout, prependedParts));
    } catch (final Exception ex) {
      ActivityLogger.logErrorReport("RelationPathView createMultipleSourcePathParts error:", ex, true);
      // On failure the list is drawn as it stands, which may include only some of the sources.
      view.postPathView(pathLayout, constraintLayout, prependedParts);
    }
  }

  /**
   * Null or empty lists leave the previous firstProfileId and firstProfileName in place.
   * profileIds is replaced either way.
   */
  public void setRelationSources(final ArrayList<Long> profileIds, final ArrayList<String> profileNames) {
    this.profileIds = profileIds;
    this.isMultipleSource = (profileIds != null) && (profileIds.size() > 1);
    if (profileIds != null && !profileIds.isEmpty()) {
      this.firstProfileId = profileIds.get(0);
    }
    if (profileNames != null && !profileNames.isEmpty()) {
      this.firstProfileName = profileNames.get(0);
    }
  }

  @Override
  public void networkReqSuccessListener(final String url, final String tag, final String response) {
  }

  @Override
  public void networkReqErrorListener(final String s, final int statusCode) {
  }

  /**
   * Hands a RelationLengthTask carrying this view, the id, the layout and the position to the IO
   * executor, keeping the work off the calling thread.
   */
  public void scheduleExpandedRelation(final View mainLayout, final long profileId, final int pos) {
    AppExecutors.getInstance().ioExecutor.execute(new RelationLengthTask(this, profileId, mainLayout, pos));
  }

  /**
   * Expands only when a cached GetRelationLength response exists with a non-zero Level. A cache
   * miss returns without sending a request.
   */
  public void showExpandedRelation(final View mainLayout, final long toProfileId, final int pos) {
    try {
      final GetJSONResponseHelper.GetRelationLengthResponse lengthResponse = fetchRelationLength(toProfileId);
      if (lengthResponse == null || lengthResponse.Level == 0) {
        return;
      }

      final TableLayout pathLayout = mainLayout.findViewById(R.id.pathLayout);
      final ConstraintLayout constraintLayout = mainLayout.findViewById(R.id.constraintLayout);
      final ProgressBar progressBar = mainLayout.findViewById(R.id.progress_rel_path);
      final TextView viewProfile = mainLayout.findViewById(R.id.tv_view_profile);
      final TextView tvHeader = mainLayout.findViewById(R.id.tv_rel_header);
      final RelativeLayout relHeaderLayout = mainLayout.findViewById(R.id.layout_rel_header);

      // If any of these views is visible, a load is running or already finished, so the method
      // returns instead of starting another request.
      if (progressBar.getVisibility() == View.VISIBLE
          || pathLayout.getVisibility() == View.VISIBLE
          || constraintLayout.getVisibility() == View.VISIBLE) {
        return; // already visible / loading
      }

      // The header texts are set only when this layout has the header container. The two text
      // views are then assumed to be present.
      if (relHeaderLayout != null) {
        viewProfile.setText(CTLangManager.getInstance().translate("See Profile"));
        AppUtils.applyAppFont(viewProfile);

        tvHeader.setText(CTLangManager.getInstance().translate("Relation"));
        AppUtils.applyAppFont(tvHeader);
        relHeaderLayout.setVisibility(View.VISIBLE);
      }

      progressBar.setVisibility(View.VISIBLE);

      // This entry point always starts the path from the logged-in profile.
      loadRelationPath(mainLayout, ProfileRepository.getInstance().getProfileId(), toProfileId, pos);
    } catch (final Exception ex) {
      ActivityLogger.logErrorReport("RelationPathView showExpandedRelation error :", ex, true);
    }
  }

  /**
   * Reads the GetRelationLength response only from the Volley cache, keyed by the URL the request
   * would use. Expired entries are still parsed. A miss or any failure returns null.
   */
  public GetJSONResponseHelper.GetRelationLengthResponse fetchRelationLength(final long toProfileId) {
    try {
      final HashMap<String, String> params = new HashMap<>();
      params.put("f", "GetRelationLength");
      params.put("FromProfileID", String.valueOf(ProfileRepository.getInstance().getProfileId()));
      params.put("ToProfileID", String.valueOf(toProfileId));

      final ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, this);
      final Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(request.url);

      if (entry != null) {
        final String responseStr = new String(entry.data);
        return new Gson().fromJson(responseStr, GetJSONResponseHelper.GetRelationLengthResponse.class);
      }
    } catch (final Exception ex) {
      final Context context = contextRef.get();
      // The error is logged only while the activity is alive. The cast throws outside the try if
      // the context is not an Activity.
      if (context == null || ((Activity) context).isFinishing()) {
        return null;
      }
      AppUtils.logThrowable(context, ex);
    }

    return null;
  }

  /**
   * Uses a cached GetRelationPath response when one exists and has not expired. Otherwise it
   * fetches with the tag "Request Relation;<toProfileId>;<pos>", so that responses meant for
   * another card position are dropped. Parsing and drawing happen in RelationPathRunnable on the
   * IO executor.
   */
  public void loadRelationPath(
      final View mainLayout,
      final long fromProfileId,
      final long toProfileId,
      final int pos) {
    final HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetRelationPath");
    params.put("FromProfileID", String.valueOf(fromProfileId));
    params.put("ToProfileID", String.valueOf(toProfileId));

    final int isMore = 0;
    params.put("IsMore", String.valueOf(isMore));

    final TableLayout pathLayout = mainLayout.findViewById(R.id.pathLayout);
    final ConstraintLayout constraintLayout = mainLayout.findViewById(R.id.constraintLayout);
    // Stored in the field so that hideProgressBar can clear this bar once drawing ends.
    this.progressBar = mainLayout.findViewById(R.id.progress_rel_path);
    final ProgressBar pathProgressBar = this.progressBar;

    final ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, new NetworkListener() {

      @Override
      public void networkReqSuccessListener(final String url, final String tag, final String response) {
        // For example, the tag "Request Relation;42;3" gives index 3, and the response is used
        // only when pos is 3.
        if (!tag.startsWith("Request Relation")) {
          return;
        }
        final int index = Integer.parseInt(tag.substring(tag.lastIndexOf(';') + 1));
        if (index != pos) {
          return;
        }
        try {
          AppExecutors.getInstance().ioExecutor.execute(new RelationPathRunnable(RelationPathView.this, response, url, pathLayout, constraintLayout));
        } catch (final Exception ex) {
          AppExecutors.getInstance().ioExecutor.execute(new CacheRemoveRunnable(url));
          hideProgressBar();
        }
      }

      @Override
      public void networkReqErrorListener(final String s, final int i) {
        // A network error only hides this card's progress bar. The path views stay hidden, so a
        // later call can try again.
        pathProgressBar.setVisibility(View.GONE);
      }
    });

    final Cache.Entry entry = VolleyCacheProvider.getCache().get(request.url);
    // An expired entry goes to the network, as if nothing were cached.
    if (entry != null && !entry.isExpired()) {
      final String dataString = new String(entry.data);
      try {
        AppExecutors.getInstance().ioExecutor.execute(new RelationPathRunnable(this, dataString, request.url, pathLayout, constraintLayout));
      } catch (final Exception ex) {
        AppExecutors.getInstance().ioExecutor.execute(new CacheRemoveRunnable(request.url));
        hideProgressBar();
      }
    } else {
      final String requestTag = "Request Relation;" + String.valueOf(toProfileId) + ";" + String.valueOf(pos);
      request.fetch(requestTag, Request.Priority.HIGH, 1440L, true, false);
    }
  }

  /**
   * Entry point for contact relations. It needs relativeProfileLength, and it accepts a Length of
   * 0 only for contacts, which then loads the direct-connection path instead of GetRelationPath.
   * When proceed is true, an already visible path is loaded again, but a visible progress bar
   * still blocks the call.
   */
  public void showXFeedExpandedRelation(final View mainLayout, final long toProfileId, final int pos,
      final boolean proceed) {
    final GetJSONResponseHelper.RelativeProfileLength relativeProfileLength = this.relativeProfileLength;
    if (relativeProfileLength != null) {
      try {
        if (relativeProfileLength.Length == 0 && !fromContacts) {
          return;
        }
        final TableLayout pathLayout         = mainLayout.findViewById(R.id.pathLayout);
        final ConstraintLayout constraintLayout = mainLayout.findViewById(R.id.constraintLayout);
        this.progressBar = mainLayout.findViewById(R.id.progress_rel_path);
        final TextView viewProfile    = mainLayout.findViewById(R.id.tv_view_profile);
        final TextView tvHeader    = mainLayout.findViewById(R.id.tv_rel_header);
        final ImageView imgRelInfo = mainLayout.findViewById(R.id.img_rel_info);
        // The info icon starts hidden and is shown only when the premium prompt is on.
        imgRelInfo.setVisibility(View.GONE);
        final RelativeLayout relHeaderLayout = mainLayout.findViewById(R.id.layout_rel_header);
        if (this.progressBar.getVisibility() == View.VISIBLE) {
          return; // already loading
        }
        if (!proceed) {
          if (pathLayout.getVisibility() == View.VISIBLE
              || constraintLayout.getVisibility() == View.VISIBLE) {
            return; // already visible
          }
        }
        if (relHeaderLayout != null) {
          viewProfile.setVisibility(View.GONE);
          if (this.showPremiumPrompt) {
            imgRelInfo.setVisibility(View.VISIBLE);
            imgRelInfo.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(final View v) {
                final Context context = contextRef.get();
                // The activity is checked at click time because the click can arrive long after
                // this view was set up.
                if (context != null && !((Activity) context).isFinishing()) {
                  try {
                    if (context instanceof FragmentActivity) {
                      final String title   = CTLangManager.getInstance().translate("Matrimony");
                      final String message = CTLangManager.getInstance().translateCode(1229, "As a valued Premium Member, you have exclusive access to this feature: \"Relation Via Contacts\"");
                      final MessageInfoBottomSheet bottomSheet = new MessageInfoBottomSheet();
                      final Bundle bundle = new Bundle();
                      bundle.putString("title", title);
                      bundle.putString("message", message);
                      bottomSheet.setArguments(bundle);
                      final FragmentActivity activity = (FragmentActivity) context;
                      if (!activity.isDestroyed() && !activity.isFinishing()) {
                        bottomSheet.show(activity.getSupportFragmentManager(), "messageInfoBottomSheet");
                      }
                    }
                  } catch (final Exception ex) {
                    ActivityLogger.logErrorReport("RelationPathView showBecomePremiumMemberDialog error:", ex, true);
                  }
                }
              }
            });
          } else {
            imgRelInfo.setVisibility(View.GONE);
          }
          tvHeader.setText(CTLangManager.getInstance().translate("Relation via Contact"));
          AppUtils.applyAppFont(tvHeader);
          relHeaderLayout.setVisibility(View.VISIBLE);
        }

        this.progressBar.setVisibility(View.VISIBLE);

        // A RelativeProfileID of 0 starts the path at the logged-in profile; any other value
        // starts it at that relative.
        final long fromProfileId = (relativeProfileLength.RelativeProfileID == 0) ? ProfileRepository.getInstance().getProfileId() : relativeProfileLength.RelativeProfileID;

        // Length 0 can only reach this point with fromContacts set, because of the early return
        // above.
        if (relativeProfileLength.Length == 0 && fromContacts) {
          loadMultipleSourceDirectConnectionPath(mainLayout, toProfileId);
        } else {
          loadRelationPath(mainLayout, fromProfileId, toProfileId, pos);
        }
      } catch (final Exception ex) {
        ActivityLogger.logErrorReport("RelationPathView showXFeedExpandedRelation error :", ex, true);
      }
    }
  }

  /**
   * With more than one source, it requests the target's basic profile and every source's basic
   * profile at once. Each callback receives the same slot list, target holder, remaining counter,
   * dispatched and errored flags, and the target id. Otherwise a RelationPathLoader handles the
   * single source.
   */
  public void loadMultipleSourceDirectConnectionPath(final View mainLayout,
      final long profileId) {

    final TableLayout pathLayout = mainLayout.findViewById(R.id.pathLayout);
    final ConstraintLayout constraintLayout = mainLayout.findViewById(R.id.constraintLayout);
    final ProgressBar progressBar = mainLayout.findViewById(R.id.progress_rel_path);
    final Context context = contextRef.get();
    // If the activity is gone, the spinner is hidden and no request is made.
    if (context == null || ((Activity) context).isFinishing()) {
      progressBar.setVisibility(View.GONE);
      return;
    }

    if (isMultipleSource && profileIds != null && profileIds.size() > 1) {
      try {
        final int sourceCount = profileIds.size();
        final AtomicInteger remaining = new AtomicInteger(0);
        final ArrayList<GetJSONResponseHelper.BasicFeedProfile> sourceProfiles = new ArrayList<>();
        // The list is filled with nulls so that every index given to a callback has a slot. Slots
        // that stay null are skipped by buildMultipleSourceDirectConnectionPath.
        for (int i = 0; i < sourceCount; i++) {
          sourceProfiles.add(null);
        }
        // A one-element array lets the callbacks share the target profile once it arrives.
        final GetJSONResponseHelper.BasicFeedProfile[] directProfile = new GetJSONResponseHelper.BasicFeedProfile[1];
        final AtomicBoolean dispatched = new AtomicBoolean(false);
        final AtomicBoolean errored = new AtomicBoolean(false);

        final MultiProfileCallback directListener = new MultiProfileCallback(this, directProfile, dispatched, remaining,
            sourceCount, pathLayout, constraintLayout, progressBar, sourceProfiles, profileId, errored);
        new BasicProfileLoader(directListener).requestBasicFeedProfile(profileId);

        for (int i = 0; i < sourceCount; i++) {
          // A source id of 0 is replaced by the logged-in profile id.
          final long sourceId = (profileIds.get(i) != 0) ? profileIds.get(i) : ProfileRepository.getInstance().getProfileId();

          final MultiSourcePathListener listener = new MultiSourcePathListener(this, sourceProfiles, i, remaining,
              sourceCount, dispatched, pathLayout, constraintLayout, progressBar, directProfile, profileId,
              errored);
          new BasicProfileLoader(listener).requestBasicFeedProfile(sourceId);
        }
      } catch (final Exception ex) {
        ActivityLogger.logErrorReport("RelationPathView loadMultipleSourceDirectConnectionPath error:", ex, true);
        progressBar.setVisibility(View.GONE);
      }
      return;
    }

    // A non-positive firstProfileId falls back to the logged-in profile.
    final long sourceProfileId = (firstProfileId > 0) ? firstProfileId : ProfileRepository.getInstance().getProfileId();

    final ArrayList<GetJSONResponseHelper.PathPart> prefixParts = new ArrayList<>();
    // Listener for the fetched source profile
    final RelationPathLoader fetchListener = new RelationPathLoader(this, sourceProfileId, profileId, prefixParts,
        progressBar, pathLayout, constraintLayout);
    new BasicProfileLoader(fetchListener).requestBasicFeedProfile(sourceProfileId);

  }

  /**
   * Requests the basic profile of every source, giving each MultiProfileListener its index, the
   * shared slot list, the done counter, the total count and the parts that the sources will lead.
   * A null profileIds throws inside the try, so the parts are then drawn without sources.
   */
  public void prependMultipleSourcePaths(
      final TableLayout pathLayout,
      final ConstraintLayout constraintLayout,
      final ArrayList<GetJSONResponseHelper.PathPart> parts) {
    try {
      final int count = profileIds.size();
      final AtomicInteger done = new AtomicInteger(0);
      final ArrayList<GetJSONResponseHelper.BasicFeedProfile> sourceProfiles = new ArrayList<>();
      for (int i = 0; i < count; i++) {
        sourceProfiles.add(null);
      }
      for (int i = 0; i < count; i++) {
        final long sourceId = (profileIds.get(i) != 0) ? profileIds.get(i) : ProfileRepository.getInstance().getProfileId();

        final MultiProfileListener listener = new MultiProfileListener(this, sourceProfiles, i, done, count, pathLayout, constraintLayout, parts);
        new BasicProfileLoader(listener).requestBasicFeedProfile(sourceId);
      }
    } catch (final Exception ex) {
      ActivityLogger.logErrorReport("RelationPathView prependMultipleSourcePaths error:", ex, true);
      postPathView(pathLayout, constraintLayout, parts);
    }
  }

  /**
   * Requests the profile of the single source, firstProfileId or the logged-in profile when it is
   * not positive, for a PrependSingleSourceListener. On failure the parts are drawn unchanged.
   */
  public void prependSingleSourcePath(
      final TableLayout pathLayout,
      final ConstraintLayout constraintLayout,
      final ArrayList<GetJSONResponseHelper.PathPart> parts) {
    try {
      final long sourceId = (firstProfileId > 0) ? firstProfileId : ProfileRepository.getInstance().getProfileId();

      final PrependSingleSourceListener listener = new PrependSingleSourceListener(this, sourceId, parts, pathLayout, constraintLayout);
      new BasicProfileLoader(listener).requestBasicFeedProfile(sourceId);
    } catch (final Exception ex) {
      ActivityLogger.logErrorReport("RelationPathView prependSingleSourcePath error:", ex, true);
      AppExecutors.getInstance().mainExecutor.execute(() -> updateRelationPathView(pathLayout, constraintLayout, parts));
    }
  }

  /**
   * Routes drawing to the main executor so background callbacks can call it, since Android views
   * must be changed on the main thread.
   */
  public void postPathView(
      final TableLayout pathLayout,
      final ConstraintLayout constraintLayout,
      final ArrayList<GetJSONResponseHelper.PathPart> allParts) {
    AppExecutors.getInstance().mainExecutor.execute(() -> updateRelationPathView(pathLayout, constraintLayout, allParts));
  }

  /**
   * Draws the parts as a constraint flow when the UseRelationFlowLayout preference is set, and as
   * a table otherwise. In contact mode both builders get firstProfileId, firstProfileName and the
   * relative and source ids, with 0 used when relativeProfileLength is null. The progress bar is
   * hidden on both success and failure.
   */
  public void updateRelationPathView(final TableLayout pathLayout, final ConstraintLayout constraintLayout,
      final ArrayList<GetJSONResponseHelper.PathPart> parts) {
    try {
      Context context = contextRef.get();
      // If the activity is gone, it returns before touching any views and leaves the progress bar
      // as it is.
      if (context == null || ((Activity) context).isFinishing()) {
        return;
      }
      final GetJSONResponseHelper.RelativeProfileLength relativeProfileLength = this.relativeProfileLength;

      // The preference is read on every draw, so changing it takes effect at the next expansion.
      final boolean useFlowLayout = Boolean.valueOf(VVPollApp.instance.getApplicationContext()
          .getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE)
          .getBoolean("UseRelationFlowLayout", false));

      if (useFlowLayout) {
        final Flow flow = constraintLayout.findViewById(R.id.flow);
        final RelationFlowBuilder builder = new RelationFlowBuilder(context, constraintLayout, flow);
        // Making this container visible is also what the entry points check to treat the path as
        // already shown.
        constraintLayout.setVisibility(View.VISIBLE);
        builder.setProfileId(expandedProfileId);

        if (fromContacts) {
          final long relativeProfileId = (relativeProfileLength != null) ? relativeProfileLength.RelativeProfileID : 0;
          final long sourceProfileId = (relativeProfileLength != null) ? relativeProfileLength.SourceProfileID : 0;
          builder.setXFeedEnabled(fromContacts);
          builder.setXFeedSourceId(firstProfileId);
          builder.setXFeedTag(firstProfileName);
          builder.setXFeedTargetId(relativeProfileId);
          builder.setXFeedChannelId(sourceProfileId);
        }
        builder.buildRelationViews(parts);
      } else {
        final RelationTableBuilder tableBuilder = new RelationTableBuilder(context,
            context.getResources().getDimensionPixelSize(R.dimen.card_margin_horizontal_feed));
        tableBuilder.lastEventId = expandedProfileId;

        if (fromContacts) {
          final long relativeProfileId = (relativeProfileLength != null) ? relativeProfileLength.RelativeProfileID : 0;
          final long sourceProfileId = (relativeProfileLength != null) ? relativeProfileLength.SourceProfileID : 0;
          tableBuilder.isContactRelative = true;
          tableBuilder.firstId = firstProfileId;
          tableBuilder.relationTag = firstProfileName;
          tableBuilder.secondId = relativeProfileId;
          tableBuilder.thirdId = sourceProfileId;
        }
        tableBuilder.buildTable(pathLayout, parts);
        // The table is made visible only after it is built, so a failed build leaves it hidden and
        // the card can expand again.
        pathLayout.setVisibility(View.VISIBLE);
      }

      hideProgressBar();
    } catch (final Exception ex) {
      ActivityLogger.logErrorReport("MessageFeedAdapter updateRelationPathView error :", ex, true);
      hideProgressBar();
    }
  }

  /**
   * Checks for null because the field stays unset until loadRelationPath or
   * showXFeedExpandedRelation assigns it.
   */
  public void hideProgressBar() {
    if (this.progressBar != null) {
      this.progressBar.setVisibility(View.GONE);
    }
  }

  /**
   * Builds the image URL from cached responses only, without sending a request. When no member is
   * logged in, the current profile id is 0 or the id is one's own, the cached basic feed profile
   * is used. Otherwise the cached relation length response decides. Ids of 0 or below, and
   * failures before assignment, give an empty string.
   */
  public static String getRelationProfileImageUrl(final long profileId) {
    String imgUrl = "";
    if (profileId > 0) {
      try {
        final ProfileInfo currentProfile = ProfileRepository.getInstance().getProfile();
        if (!AppUtils.isMemberLoggedIn() || currentProfile.ProfileID == 0 || currentProfile.ProfileID == profileId) {
          imgUrl = getProfileImageUrlFromFeedProfile(profileId);
        } else {
          final HashMap<String, String> params = new HashMap<>();
          params.put("f", "GetRelationLength");
          params.put("FromProfileID", String.valueOf(currentProfile.ProfileID));
          params.put("ToProfileID", String.valueOf(profileId));

          final ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, null);
          final Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(request.url);
          if (entry != null) {
            final String responseStr = new String(entry.data);
            final GetJSONResponseHelper.GetRelationLengthResponse response = new Gson().fromJson(responseStr, GetJSONResponseHelper.GetRelationLengthResponse.class);
            // For example, a cached Level of 2 returns ToImage, while Level 0 falls back to the
            // basic feed profile's image.
            imgUrl = (response.Level == 0) ? getProfileImageUrlFromFeedProfile(profileId) : response.ToImage;
          } else {
            imgUrl = getProfileImageUrlFromFeedProfile(profileId);
          }
        }
      } catch (final Exception ex) {
        ActivityLogger.logErrorReport("RelationPathView getRelationProfileImageUrl error :", ex, true);
      }
    }
    return imgUrl;
  }

  /**
   * Looks up the GetBasicFeedProfile response for this id only in the Volley cache. A miss, a
   * Status other than 1, or a parse or null failure gives an empty string.
   */
  public static String getProfileImageUrlFromFeedProfile(final long profileId) {
    try {
      final HashMap<String, String> params = new HashMap<>();
      params.put("f", "GetBasicFeedProfile");
      params.put("ProfileID", String.valueOf(profileId));

      final ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, null);
      final Cache.Entry entry = VolleyManager.getInstance().getRequestQueue().getCache().get(request.url);
      if (entry == null) {
        return "";
      }
      final String responseStr = new String(entry.data);
      final GetJSONResponseHelper.GetBasicFeedProfile response =
          new Gson().fromJson(responseStr, GetJSONResponseHelper.GetBasicFeedProfile.class);
      if (response.Status == 1) {
        return response.BFP.PersonImageUrl;
      }
    } catch (final Exception ex) {
      ActivityLogger.logErrorReport("RelationPathView getProfileImgUrlFromFeedProfile error :", ex, true);
    }
    return "";
  }
}
