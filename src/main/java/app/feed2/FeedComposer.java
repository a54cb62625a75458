/*
 * Turns feeds into typed rows and places extra rows at remembered indexes. getRowModelsFromFeeds
 * builds the base rows. indexSpecialRows records where each special type sits in a list.
 * insertSpecialRows and insertHashtagRow then add fresh rows at those indexes in another list,
 * stepping one slot past a type 2 row that sits at the target. replaceRows copies a finished list
 * into the rows list given to the constructor. The position fields are the state shared between
 * these calls, and -1 means not present.
 */
package app.feed2;

import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.matrimony.PlaceholderConfig;
import com.miraren.model.json.Feed;
import com.miraren.sync.PendingUserActions;

import app.model.TypedItem;
import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;

/**
 * Composes the feed row list from feeds and special rows.
 */
public final class FeedComposer {

    public ArrayList<TypedItem> extraRows;

    // Tracked indexes for inserting special rows
    public int topPromoPos;
    public int wishPos;
    public int hashtagAnchorPos;
    public int photoPos;
    public int familyPos;
    public int sharePos;
    public int adPos;
    public int premiumPos;
    public int userCardPos;
    public int slotPosA;
    public int slotPosB;
    public int slotPosC;
    public int hashtagPos;
    public int shareBannerPos;
    /**
     * This list is the one passed to the constructor. replaceRows changes its contents in place,
     * so every holder of that list sees the new rows.
     */
    public final ArrayList<TypedItem> rows;

    public FeedComposer(ArrayList<TypedItem> rows) {
        new ArrayList<>();
        // Each position starts at -1, and isPosReached and isWishRowAt both treat -1 as absent, so
        // nothing is inserted until a position is set.
        topPromoPos = -1;
        wishPos = -1;
        hashtagAnchorPos = -1;
        photoPos = -1;
        familyPos = -1;
        sharePos = -1;
        adPos = -1;
        premiumPos = -1;
        userCardPos = -1;
        slotPosA = -1;
        slotPosB = -1;
        slotPosC = -1;
        hashtagPos = -1;
        shareBannerPos = -1;
        this.rows = rows;
    }

    // ---- Static utilities ----

    public static boolean isPosReached(int size, int pos) {
        // True when pos is set and not past the end, so pos equal to size means append. With size
        // 5, positions 0 to 5 pass and 6 fails.
        return pos != -1 && size >= pos;
    }

    public static boolean isWishRowAt(int pos, ArrayList<TypedItem> sourceList) {
        // True only when pos is a valid index whose row has type 2, the row getRowModelsFromFeeds
        // adds right after a feed with a WishID. Callers then shift one slot, so an inserted row
        // does not split a feed from its type 2 row.
        return pos != -1 && sourceList.size() > pos &&
                sourceList.get(pos).type == 2;
    }

    // ---- Row composition ----

    public static ArrayList<TypedItem> getRowModelsFromFeeds(ArrayList<Feed> feeds) {
        ArrayList<TypedItem> feedItemViewList = new ArrayList<>();

        ArrayList<Feed> tempFeeds;
        try {
            // Copying first turns a null feeds argument into an empty result, because the copy
            // constructor throws. The loop also runs over a snapshot rather than the caller's
            // list.
            tempFeeds = new ArrayList<>(feeds);
        } catch (Exception e) {
            return feedItemViewList;
        }

        try {
            for (Feed o : tempFeeds) {
                if (o == null) {
                    continue;
                }

                int itemType;
                // Type 1 is chosen only for an IsByCTAdmin feed that has a Title and ContentUrl
                // but no message text, large photo, photos or videos. If one of these fields is
                // null, the exception ends the loop at the outer catch, and the rows built so far
                // are kept.
                if (o.IsByCTAdmin && !o.Title.isEmpty() && !o.ContentUrl.isEmpty()
                        && o.MessageText.isEmpty()
                        && o.LargePhotoUrl.isEmpty() && o.PhotosJson.isEmpty()
                        && o.VideosJson.isEmpty()) {
                    itemType = 1;
                    feedItemViewList.add(new TypedItem(itemType, o));
                } else {
                    // Feeds that are not type 1 get type 22 when MessageType equals News (ignoring
                    // case), and type 0 otherwise.
                    if (o.MessageType.equalsIgnoreCase("News")) {
                        itemType = 22;
                    } else {
                        itemType = 0;
                    }
                    feedItemViewList.add(new TypedItem(itemType, o));
                }

                // A positive WishID adds a second, type 2 row right after the feed's own row. For
                // example, feeds A (WishID 5) and B (WishID 0) give the rows A, A as type 2, B.
                if (o.WishID > 0) {
                    itemType = 2;
                    feedItemViewList.add(new TypedItem(itemType, o));
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FeedComposer getRowModelsFromFeeds error :", e, true);
        }

        return feedItemViewList;
    }

    // ---- Special rows ----

    public final void insertHashtagRow(ArrayList<TypedItem> feedItemViewList,
                                       ConcurrentHashMap<String, Integer> entityIds) {
        try {
            // A hashtag row that would land before its anchor is moved just after it: anchor 4 and
            // hashtag 2 give hashtag 5. The check uses hashtagAnchorPos as it stands now,
            // including any shift insertSpecialRows made.
            if (hashtagPos != -1 && hashtagPos < hashtagAnchorPos) {
                hashtagPos = hashtagAnchorPos + 1;
            }

            if (isWishRowAt(hashtagPos, feedItemViewList))
                hashtagPos++;
            if (isPosReached(feedItemViewList.size(), hashtagPos)) {
                TypedItem typedValue = new TypedItem(27, entityIds);
                feedItemViewList.add(hashtagPos, typedValue);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FeedComposer updateFeeds HashtagItem error :", e, true);
        }
    }

    public final void replaceRows(ArrayList<TypedItem> rows) {
        final ArrayList<TypedItem> list = this.rows;
        // Clearing and then adding keeps the same list instance rather than assigning a new one.
        list.clear();
        list.addAll(rows);
    }

    public final void indexSpecialRows(ArrayList<TypedItem> feedItemViewList) {
        // The whole list is scanned, so the last occurrence of each type wins. Types not found
        // keep their previous value and are not reset to -1.
        for (int i = 0; i < feedItemViewList.size(); i++) {
            TypedItem typedValue = feedItemViewList.get(i);
            if (typedValue.type == 7)
                topPromoPos = i;
            else if (typedValue.type == 26)
                hashtagAnchorPos = i;
            else if (typedValue.type == 30)
                photoPos = i;
            else if (typedValue.type == 31)
                familyPos = i;
            else if (typedValue.type == 8)
                adPos = i;
            else if (typedValue.type == 28)
                premiumPos = i;
            else if (typedValue.type == 14)
                wishPos = i;
            else if (typedValue.type == 17)
                userCardPos = i;
            else if (typedValue.type == 29)
                shareBannerPos = i;
            else if (typedValue.type == 27)
                hashtagPos = i;
            else if (typedValue.type == 32)
                sharePos = i;
        }
    }

    /**
     * Each block reads its position as an index into the list as it stands at that step, after the
     * earlier inserts in this method; recorded positions are not adjusted for those inserts. For
     * example, with topPromoPos 2 and adPos 6, the promo is added at 2 first, and the ad then goes
     * to index 6 of the list that already holds the promo. A block is skipped when its position is
     * -1 or beyond the current size.
     */
    public final void insertSpecialRows(ArrayList<TypedItem> feedItemViewList) {
        // Insert top promo row
        if (isWishRowAt(topPromoPos, feedItemViewList))
            topPromoPos++;
        if (isPosReached(feedItemViewList.size(), topPromoPos)) {
            feedItemViewList.add(topPromoPos, new TypedItem(7, Boolean.TRUE));
        }

        // Insert hashtag anchor row
        if (isWishRowAt(hashtagAnchorPos, feedItemViewList))
            hashtagAnchorPos++;
        if (isPosReached(feedItemViewList.size(), hashtagAnchorPos)) {
            feedItemViewList.add(hashtagAnchorPos, new TypedItem(26, null));
        }

        // Insert family row
        if (isWishRowAt(familyPos, feedItemViewList))
            familyPos++;
        if (isPosReached(feedItemViewList.size(), familyPos)) {
            feedItemViewList.add(familyPos, new TypedItem(31, null));
        }

        // Insert photo row
        if (isWishRowAt(photoPos, feedItemViewList))
            photoPos++;
        if (isPosReached(feedItemViewList.size(), photoPos)) {
            feedItemViewList.add(photoPos, new TypedItem(30, null));
        }

        // Insert share row
        if (isWishRowAt(sharePos, feedItemViewList))
            sharePos++;
        if (isPosReached(feedItemViewList.size(), sharePos)) {
            feedItemViewList.add(sharePos, new TypedItem(32, null));
        }

        // Insert ad row
        if (isWishRowAt(adPos, feedItemViewList))
            adPos++;
        if (isPosReached(feedItemViewList.size(), adPos)) {
            feedItemViewList.add(adPos, new TypedItem(8, Boolean.TRUE));
        }

        // Insert Benefits Of Premium Matrimony
        try {
            if (isWishRowAt(premiumPos, feedItemViewList))
                premiumPos++;
            if (isPosReached(feedItemViewList.size(), premiumPos)) {
                // Only this block has its own try. A failure while building the PlaceholderConfig
                // is logged, and the later blocks still run.
                PlaceholderConfig placeholderConfig = new PlaceholderConfig();
                placeholderConfig.text = "Benefits Of Premium Matrimony";
                placeholderConfig.drawableId = R.drawable.ic_mat_benefit;
                TypedItem typedValue = new TypedItem(28, placeholderConfig);
                feedItemViewList.add(premiumPos, typedValue);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FeedComposer updateFeeds BecomePM error :", e, true);
        }

        // Insert wish row
        if (isWishRowAt(wishPos, feedItemViewList))
            wishPos++;
        if (isPosReached(feedItemViewList.size(), wishPos)) {
            feedItemViewList.add(wishPos, new TypedItem(14, Boolean.TRUE));
        }

        // Insert user card row; it carries no payload while actions are loading
        if (isWishRowAt(userCardPos, feedItemViewList))
            userCardPos++;
        if (isPosReached(feedItemViewList.size(), userCardPos)) {
            // A null result from load() also gives a user card row with no payload.
            PendingUserActions pendingUserActions = PendingUserActions.load();
            if (pendingUserActions != null && pendingUserActions.isLoading) {
                pendingUserActions = null;
            }
            TypedItem typedValue = new TypedItem(17, pendingUserActions);
            feedItemViewList.add(userCardPos, typedValue);
        }

        // Insert share banner row
        if (isWishRowAt(shareBannerPos, feedItemViewList))
            shareBannerPos++;
        if (isPosReached(feedItemViewList.size(), shareBannerPos)) {
            feedItemViewList.add(shareBannerPos, new TypedItem(29, Boolean.TRUE));
        }
    }
}
