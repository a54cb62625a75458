/*
 * Rebuilds a FeedFilterFragment's message types when a "more feeds" result succeeds. It may append
 * a CT type, then prepends the current types to the saved list and applies that list. Finally it
 * refreshes the tab icons and unread count and drops the saved list.
 */
package app.feed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.GetJSONResponseHelper.MessageType;

import app.data.Resource;

import java.util.ArrayList;

public final class MessageListUpdater implements Function1<Resource<Boolean>, Unit> {
    public final FeedFilterFragment fragment;

    public MessageListUpdater(FeedFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Resource<Boolean> resource) {
        int ordinal = resource.status.ordinal();
        if (ordinal != 0) {
            // Ordinals 1 and 2 are ignored; any other nonzero ordinal throws
            // NoWhenBranchMatchedException.
            if (ordinal == 1 || ordinal == 2) {
                return Unit.INSTANCE;
            }
            if (true) throw new kotlin.NoWhenBranchMatchedException();
            return null;
        } else {
            Boolean resValue = (Boolean) resource.data;
            if (resValue == null) {
                return Unit.INSTANCE;
            }
            boolean hasMore = resValue.booleanValue();
            // With no tab chosen and more feeds, CT is appended and selected; messageTypes must be
            // non-null here, or add throws NullPointerException.
            if (this.fragment.selectedTab == -1 && hasMore) {
                ArrayList<MessageType> arrayList = this.fragment.messageTypes;
                MessageType item = new GetJSONResponseHelper().new MessageType();
                item.type = "CT";
                item.typeNative = "CT";
                arrayList.add(item);
                this.fragment.selectedTab = this.fragment.messageTypes.size() - 1;
            }
            ArrayList<MessageType> messageTypes = this.fragment.messageTypes;
            if (messageTypes != null) {
                ArrayList<MessageType> savedTypes = this.fragment.savedMessageTypes;
                if (savedTypes != null) {
                    // Current types go ahead of saved ones: current A, B and saved X give A, B, X.
                    savedTypes.addAll(0, messageTypes);
                }
            }
            ArrayList<MessageType> savedTypes = this.fragment.savedMessageTypes;
            if (savedTypes != null) {
                this.fragment.updateMessageTypes(savedTypes);
            }
            this.fragment.setupTabIcons();
            this.fragment.setUnreadCount();
            // Cleared after use, so a later result skips both the merge and updateMessageTypes
            // until a new saved list is set.
            this.fragment.savedMessageTypes = null;
            return Unit.INSTANCE;
        }
    }
}
