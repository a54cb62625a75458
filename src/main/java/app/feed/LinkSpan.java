/*
 * Clickable span over one range of a feed message that reports the tapped text to the holder's
 * feed action listener and then opens it. The trimmed text is tested in order against the given
 * pattern (opened with a view intent), an email pattern (mailto compose) and a phone pattern
 * (dialer). Only the first match is acted on, and failures to start an activity, such as no app to
 * handle it, are ignored. The span is drawn underlined in the link colour.
 */
package app.feed;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.FeedActionListener;
import com.miraren.R;

import java.util.regex.Pattern;

public final class LinkSpan extends ClickableSpan {

    @NonNull public final UserFeedViewHolder owner;
    @NonNull public final Pattern pattern;
    @NonNull public final SpannableString text;
    @NonNull public final TextView view;
    public final int start, end;

    public LinkSpan(@NonNull UserFeedViewHolder owner,
                    @NonNull SpannableString spannable,
                    int start,
                    int end,
                    @NonNull Pattern pattern,
                    @NonNull TextView view) {
        this.owner = owner;
        this.text = spannable;
        this.start = start;
        this.end = end;
        this.pattern = pattern;
        this.view = view;
    }

    @Override
    public void onClick(@NonNull View widget) {

        // Start and end index into the span's own text; trimming drops any leading or trailing
        // spaces the range picked up before the text is matched.
        String matchedText =
                text.subSequence(start, end)
                        .toString()
                        .trim();

        UserFeedViewHolder owner = this.owner;

        int position = owner.getBindingAdapterPosition();
        FeedActionListener listener = owner.feedActionListener;

        // The listener is skipped when the holder is no longer bound to an adapter position, but
        // the intents below still fire.
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onViewAction(widget, position, matchedText);
        }

        // Open in browser
        if (pattern.matcher(matchedText).matches()) {
            try {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(matchedText));

                widget.getContext().startActivity(intent);

            } catch (Exception ignored) {}

        }
        // Open in mail
        else if (Patterns.EMAIL_ADDRESS.matcher(matchedText).matches()) {

            try {
                Intent intent = new Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", matchedText, null));

                widget.getContext().startActivity(intent);

            } catch (Exception ignored) {}

        }
        // Open dialer
        else if (Patterns.PHONE.matcher(matchedText).matches()) {

            try {
                Intent intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + matchedText));

                widget.getContext().startActivity(intent);

            } catch (Exception ignored) {}
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
        // The colour is read from the text view's resources each time the span is drawn.
        ds.setColor(view.getContext()
                .getResources()
                .getColor(R.color.link));
    }
}
