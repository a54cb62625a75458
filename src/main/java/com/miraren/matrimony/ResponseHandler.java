package com.miraren.matrimony;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.banner.BannerDetailsActivity;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import app.model.TypedItem;
import app.banner.BannerDetailsFragment;
import app.play.ui.PlayerViewCallbacks;
import kotlin.Unit;
import app.dialog.ApiErrorDialogs;
import app.feed2.FeedComposer;

/**
 * Function callback whose behavior is chosen by kind. Kind 0 treats payload as a PaymentActivity
 * and arg as a membership options response; any other kind treats payload as a banner type string
 * and arg as a BannerDetailsFragment. The payment branch shows an API error dialog for status 0
 * and, for status 1 with navigation keepsame, stores the options on the activity and in the
 * TransactionStore before showing them. The banner branch pauses and detaches the video player,
 * filters the fragment's items by type, replaces the feed rows, rewinds the list and sets the
 * empty view.
 */
public final class ResponseHandler implements Function1 {
    /**
     * Selects the branch in invoke and so decides which type payload must have.
     */
    public final int kind;
    public final Object payload;

    public ResponseHandler(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        Object payload = this.payload;

        int emptyVisibility;

        // The casts sit outside the try blocks, so a payload or arg of the wrong type throws
        // ClassCastException from invoke.
        if (kind == 0) {

            PaymentActivity activity =
                    (PaymentActivity) payload;

            GetJSONResponseHelper.GetMatrimonyMembershipOptionsResponse response =
                    (GetJSONResponseHelper.GetMatrimonyMembershipOptionsResponse) arg;


            // A null response is ignored and Unit is returned.
            if (response != null) {

                try {

                    // Status values other than 0 and 1 do nothing.
                    switch (response.Status) {
                        case 0:

                            ApiErrorDialogs.showApiError(
                                    activity, response.Message, response.Navigation
                            );

                            break;

                        case 1:

                            String navigation = response.Navigation;
                            Locale loc = Locale.getDefault();

                            loc.getClass();

                            // The navigation is lower-cased with the default locale before the
                            // keepsame test; a null Navigation throws and is logged by the catch
                            // block.
                            if ("keepsame".equals(
                                    navigation.toLowerCase(loc)
                            )) {
                                ArrayList<GetJSONResponseHelper.MatrimonyMembershipOption> options =
                                        response.MatrimonyMembershipOptions;

                                activity.membershipOptions = options;

                                // The options are kept on the activity and also written into the
                                // loaded TransactionStore, which is saved back so it holds the
                                // same list.
                                TransactionStore session =
                                        TransactionStore.loadTransaction();

                                session.membershipOptions = activity.membershipOptions;

                                TransactionStore.saveTransaction(session);

                                ArrayList<GetJSONResponseHelper.MatrimonyMembershipOption>
                                        savedOptions =
                                        activity.membershipOptions;

                                activity.showMembershipOptions(savedOptions);
                            }
                            break;
                    }
                } catch (Exception e) {
                    AppUtils.logThrowable(activity, e);
                }
            }

        } else {

            // For this branch payload is the banner type used to filter the fragment's items.
            String ctx = (String) this.payload;
            BannerDetailsFragment frag = (BannerDetailsFragment) arg;
            int unused = BannerDetailsActivity.STATE_NONE;

            // A null fragment throws here, before either try block.
            frag.getClass();

            // stop and detach the player before the list is rebuilt
            try {
                // The player is paused only when the host is a BannerDetailsActivity with a
                // non-null player; failures in this block are swallowed so filtering still runs.
                FragmentActivity hostActivity = frag.getActivity();
                BannerDetailsActivity act = (hostActivity instanceof BannerDetailsActivity) ? (BannerDetailsActivity) hostActivity : null;

                if (act != null) {
                    com.google.android.exoplayer2.ExoPlayer player = act.player;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                }
                PlayerView playerView = frag.playerView;

                if (playerView != null) {
                    playerView.setPlayer(null);
                }

                // playerView is cleared even when it was already null.
                frag.playerView = null;

            } catch (Exception ignored) {
            }

            try {
                RecyclerView.Adapter videoAdapter =
                        frag.getVideoAdapter();

                // Only an adapter that implements PlayerViewCallbacks is told to refresh.
                if (videoAdapter instanceof PlayerViewCallbacks) {
                    ((PlayerViewCallbacks) videoAdapter).onRefresh();
                }

                ArrayList rows;

                // A null type keeps every item. Otherwise an item is kept only when StringsKt.equals
                // accepts its ScrollBannerType against ctx. Rows that are not TopBannerItem are
                // tested with a null type.
                if (ctx == null) {
                    // The rows are a new list copied from frag.items.
                    rows = new ArrayList(frag.items);
                } else {

                    BannerDetailsFragment fragment =
                            frag;

                    ArrayList allItems = fragment.items;
                    ArrayList matches =
                            new ArrayList();

                    for (Object item : allItems) {

                        GetJSONResponseHelper.TopBannerItem src;
                        // Each item must be a TypedItem; any other object throws
                        // ClassCastException, which the catch block below logs.
                        Object value = ((TypedItem) item).value;

                        if (value instanceof GetJSONResponseHelper.TopBannerItem) {
                            src = (GetJSONResponseHelper.TopBannerItem) value;
                        } else {
                            src = null;
                        }

                        String type = null;
                        if (src != null) {
                            type = src.ScrollBannerType;
                        }

                        // The match ignores case: with ctx "video", a ScrollBannerType of "Video"
                        // is kept, while a row tested with a null type never matches a non-null
                        // ctx.
                        if (kotlin.text.StringsKt.equals(type, ctx, true)) {
                            matches.add(item);
                        }
                    }

                    rows = new ArrayList(matches);
                }

                // The filtered rows replace the composer's rows only when a composer exists; the
                // banner adapter is then told its whole data set changed.
                FeedComposer composer = frag.itemListHelper;

                if (composer != null) {
                    composer.replaceRows(rows);
                }

                RecyclerView.Adapter bannerAdapter = frag.bannerAdapter;

                if (bannerAdapter != null) {
                    bannerAdapter.notifyDataSetChanged();
                }

                RecyclerView bannerList = frag.bannerList;
                if (bannerList != null) {
                    bannerList.scrollToPosition(0);
                }

                RecyclerView postTarget = frag.bannerList;

                if (postTarget != null) {

                    // After scrolling to the top, a BannerResetRunnable with 0 is posted to the
                    // list, so it runs later on the UI thread rather than during this call.
                    postTarget.post(
                            new app.banner.BannerResetRunnable(frag, 0)
                    );
                }

                View emptyView = frag.emptyView;

                // The empty view shows only when no rows are
                // left after filtering.
                if (emptyView != null) {
                    boolean isEmpty = true;
                    // Example: 3 remaining rows set the empty view to GONE, 0 rows set it to
                    // VISIBLE.
                    if (rows.isEmpty() ^ true) {
                        isEmpty = false;
                    }
                    if (isEmpty) {
                        emptyVisibility = View.VISIBLE;
                    } else {
                        emptyVisibility = View.GONE;
                    }

                    emptyView.setVisibility(emptyVisibility);
                }

                return Unit.INSTANCE;

            } catch (Exception e) {

                Exception error = e;
                boolean report = true;

                // Any failure while filtering is reported under this tag with report set to true,
                // and the method still returns Unit.
                String errorTag = "BannerDetailsFragment filterByCategory error:";
                ActivityLogger.logErrorReport(errorTag, error, report);
            }
        }

        return Unit.INSTANCE;
    }
}
