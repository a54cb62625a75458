/*
 * Span that, when tapped, takes its slice of the text, trimmed, and reports it with the holder's
 * adapter position to the holder's click listener, then tries to open it. It tests the given
 * pattern first (ACTION_VIEW on the text as a URI), then the platform e-mail pattern (mailto via
 * ACTION_SENDTO), then the platform phone pattern (tel: via ACTION_DIAL). Text matching none of
 * them is only reported, and drawing underlines the span in the link colour.
 */
package app.feed2;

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

import com.miraren.R;

import java.util.regex.Pattern;

/**
 * Clickable span over a link, e-mail address or phone number: reports the
 * tap to the holder's listener and opens the matching intent.
 */
public final class LinkClickableSpan extends ClickableSpan {
    public final int end;
    public final int start;
    public final Pattern pattern;
    public final SpannableString text;
    public final TextView textView;
    public final FeedViewHolder adapter;

    public LinkClickableSpan(FeedViewHolder adapter, SpannableString text, int start, int end,
                             Pattern pattern, TextView textView) {
        super();
        this.adapter = adapter;
        this.text = text;
        this.start = start;
        this.end = end;
        this.pattern = pattern;
        this.textView = textView;
    }

    @Override
    public void onClick(@NonNull View widget) {
        String selectedText = text.subSequence(start, end).toString().trim();
        int position = adapter.getAdapterPosition();
        // At NO_POSITION the holder is not bound to a row, so the tap goes unreported, but opening
        // the text is still attempted.
        if (adapter.clickListener != null && position != RecyclerView.NO_POSITION) {
            adapter.clickListener.onViewAction(widget, position, selectedText);
        }
        // Order matters: text matching the given pattern opens as a link even if it would also
        // match e-mail or phone.
        if (pattern.matcher(selectedText).matches()) {
            try {
                String url = selectedText;
                Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                widget.getContext().startActivity(web);
            } catch (Exception e) {

            }
        } else if (Patterns.EMAIL_ADDRESS.matcher(selectedText).matches()) {
            try {
                Uri uri = Uri.fromParts("mailto", selectedText, null);
                Intent email = new Intent(Intent.ACTION_SENDTO, uri);
                widget.getContext().startActivity(email);
            } catch (Exception e) {

            }
        } else if (Patterns.PHONE.matcher(selectedText).matches()) {
            try {
                selectedText = "tel:" + selectedText;
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(selectedText));
                widget.getContext().startActivity(call);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(true);
        paint.setColor(textView.getContext().getResources().getColor(R.color.link));
    }
}
