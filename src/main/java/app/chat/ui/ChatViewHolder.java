/*
 * Holds one chat row built from a ProfileCardBinding and lays out a ChatMessage as an incoming or
 * outgoing bubble. The constructor makes five views clickable and underlines the two text links,
 * and each click reaches the listener through onClick with the view and current adapter position.
 * The static bindMessage sets the bubble side, padding and theme tint, and shows delivery status
 * only for outgoing messages. It also formats the time, toggles the star icon, and turns
 * asterisk-delimited runs into bold text with the asterisks removed.
 */
package app.chat.ui;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ProfileCardBinding;
import app.chat.view.ChatAdapter;
import app.chat.view.OnItemClickListener;
import app.util.MessageStatusUtils;

import com.miraren.AppUtils;
import com.miraren.PositionPair;
import com.miraren.R;
import com.miraren.chat.model.json.ChatMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class ChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ProfileCardBinding binding;
    public final long chatId;
    /**
     * May be null, in which case onClick ignores clicks.
     */
    public final OnItemClickListener listener;
    public Boolean isStarred, isSelected, isRead;
    public long timestamp;
    public Integer messageId;
    public ChatMessage message;

    public ChatViewHolder(ProfileCardBinding binding, long chatId, OnItemClickListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.chatId = chatId;
        this.listener = listener;

        ImageView rightIcon = binding.rightIcon;
        rightIcon.setClickable(true);
        rightIcon.setOnClickListener(this);

        TextView dateText = binding.dateText;
        dateText.setPaintFlags(dateText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        dateText.setOnClickListener(this);
        TextView subtitleText = binding.subtitleText;
        subtitleText.setPaintFlags(subtitleText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        subtitleText.setOnClickListener(this);
        binding.summaryCard.setOnClickListener(this);
        binding.footerLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Read at click time rather than at bind time, so moves and removals are respected. Clicks
        // that get NO_POSITION, for example while the row is being removed, are dropped.
        int position = getBindingAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            // Every clickable view reports through onViewLongClick, so the listener tells them
            // apart by v.
            listener.onViewLongClick(v, position);
        }
    }

    public static void bindMessage(ProfileCardBinding binding, ChatMessage message, ChatAdapter.MessageSide side) {
        binding.rowLayoutTwo.setVisibility(View.GONE);
        View root = binding.getRoot();
        float density = root.getContext().getApplicationContext().getResources().getDisplayMetrics().density;
        //GetColorResFromAttribute
        TypedValue tv = new TypedValue();
        //SetLayoutPadding
        ConstraintSet layoutParams2 = new ConstraintSet();
        ConstraintLayout rowLayoutTwo = binding.rowLayoutTwo;
        layoutParams2.clone(rowLayoutTwo);
        // Incoming bubbles get a bias of 0 and 8dp left padding, and outgoing ones a bias of 1 and
        // 8dp right padding. The 100dp on the other side keeps the bubble off that edge; at
        // density 2 these are 16px and 200px.
        if (side.equals(ChatAdapter.MessageSide.LEFT)) {
            layoutParams2.getConstraint(binding.rowLayoutOne.getId()).layout.horizontalBias = 0;
            rowLayoutTwo.setPadding((int) (8 * density), 0, (int) (100 * density), 0);
            //GetColorResFromAttribute
            root.getContext().getTheme().resolveAttribute(R.attr.ct_chat_bubble_incoming, tv, true);
            //SetStatusVisibility
            binding.rightIcon.setVisibility(View.GONE);

        } else if (side.equals(ChatAdapter.MessageSide.RIGHT)) {
            layoutParams2.getConstraint(binding.rowLayoutOne.getId()).layout.horizontalBias = 1;
            rowLayoutTwo.setPadding((int) (100 * density), 0, (int) (8 * density), 0);
            //GetColorResFromAttribute
            root.getContext().getTheme().resolveAttribute(R.attr.ct_chat_bubble_outgoing, tv, true);
            //SetStatusVisibility
            MessageStatusUtils.applyDeliveryStatus(binding.rightIcon, message.getDeliveryStatus());
            binding.rightIcon.setVisibility(View.VISIBLE);
        }
        // tv.data holds the color resolved from the bubble attribute above. The constraint changes
        // take effect only when applyTo runs on the next line.
        binding.rowLayoutOne.setBackgroundTintList(ColorStateList.valueOf(tv.data));
        layoutParams2.applyTo(rowLayoutTwo);
        rowLayoutTwo.setVisibility(View.VISIBLE);
        //SetTimeStampText
        TextView textDateTime = binding.badgeText;
        // The stored time is parsed as GMT, while Calendar.getInstance uses the device's default
        // zone, so the label shows local time. For example, 14:05 GMT appears as 15:05 on a device
        // one hour ahead.
        long dateMillis = AppUtils.parseDateToMillis(message.getMessageTime(), "yyyy-MM-dd HH:mm:ss", "GMT");
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(dateMillis);
        textDateTime.setText(DateFormat.format("HH:mm", calendar).toString());
        //SetStarredVisibility
        if (message.getStarred()) binding.leftIcon.setVisibility(View.VISIBLE);
        else binding.leftIcon.setVisibility(View.GONE);

        //ConvertMarkdown
        CharSequence s = message.getMessageText();
        char[] a = s.toString().toCharArray();
        ArrayList<Character> list = new ArrayList<>();
        ArrayList<PositionPair> lp = new ArrayList<>();
        PositionPair position = new PositionPair();
        // count is the index the next kept character will have in the output, so span bounds refer
        // to the text with markers removed.
        int count = 0;
        for (int i = 0; i < a.length; i++) {
            char c = a[i];
            if (c == '*') {
                boolean validPair = false;
                // A star opens a run only if another star follows later on the same line and not
                // directly after it. A newline ends the search.
                if (position.rowIndex == -1) {
                    int e = i + 1;
                    while (e < s.length()) {
                        char d = s.charAt(e);
                        if (d != '\n') {
                            if (d == '*') {
                                if (e != (i + 1)) {
                                    validPair = true;
                                }
                                break;
                            }
                            e++;
                        } else break;
                    }
                }
                if (validPair) {
                    position.rowIndex = count;
                    continue;
                } else if (position.rowIndex != -1) {
                    position.columnIndex = count;
                    lp.add(position);
                    position = new PositionPair();
                    continue;
                }
            }
            // Stars that neither open nor close stay as literal characters, such as both stars in
            // "**" or a lone one.
            list.add(c);
            count++;
        }
        char[] a1 = new char[list.size()];
        for (int i = 0; i < a1.length; i++) {
            a1[i] = list.get(i);
        }
        CharSequence s1 = new String(a1);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(s1);
        // Example: "a *bold* b" becomes "a bold b" with a pair of 2 and 6, so the bold span covers
        // exactly "bold".
        for (int i = 0; i < lp.size(); i++) {
            PositionPair p = lp.get(i);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), p.rowIndex, p.columnIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        binding.remarkText.setText(spannableString, TextView.BufferType.EDITABLE);
    }
}
