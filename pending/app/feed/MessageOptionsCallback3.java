/*
 * Feed listener that shows the server-supplied text on the holder's send-to-all-communities label
 * when the message-options response enables that option, and applies the app font to it. Errors
 * are ignored.
 */
package app.feed;

import android.widget.TextView;

import app.config.FeedApi;
import com.miraren.CTUtils;
import com.miraren.model.json.GetJSONResponseHelper;

public final class MessageOptionsCallback3 implements FeedApi.FeedListener {
        public final FeedItemViewHolder owner;

        public MessageOptionsCallback3(FeedItemViewHolder owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(Object data) {
            TextView allCommLabel = owner.sendToAllCommText;
            GetJSONResponseHelper.GetMessageOptionsResponse response = (GetJSONResponseHelper.GetMessageOptionsResponse) data;
            // When the option is off, the label keeps whatever text it already had.
            if (response.ShowAllCommOption) {
                allCommLabel.setText(response.AllCommText);
                CTUtils.applyAppFont(allCommLabel);
            }
        }

        @Override
        public void onError() {
        }
    }
