/*
 * Gives the conversation screen typed references to its layout's views. inflate inflates the
 * layout without a parent and hands the root to the private constructor. The constructor looks up
 * each id with findViewById once and stores the view in a final field, so later code works through
 * these fields instead of repeated lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.miraren.R;

/**
 * View binding of activity_messages_chat (the conversation screen), written in the shape the view
 * binding generator gives: one final field per view id and a static inflate.
 */
public final class ActivityMessagesChatBinding implements ViewBinding {
    private final View rootView;
    public final Toolbar toolbar;
    public final ImageView toolbarBackButton;
    /**
     * The fields ending in Layout, and inputLayout, are typed as plain View, so only View methods
     * are reachable on them without a cast.
     */
    public final View toolbarTitleLayout;
    public final ImageView toolbarProfileImage;
    public final TextView toolbarTitleText;
    public final ProgressBar progressBar;
    public final RecyclerView messagesRecyclerView;
    public final View newMessagesLayout;
    public final TextView receivedMessagesText;
    public final Button readMessagesButton;
    public final View inputLayout;
    public final EditText messageInput;
    public final ImageView sendButton;

    /**
     * Each lookup searches the root and its descendants. An id the layout lacks leaves its field
     * null, and a view whose type differs from its field's type throws ClassCastException here.
     */
    private ActivityMessagesChatBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.toolbarBackButton = rootView.findViewById(R.id.toolbarBackButton);
        this.toolbarTitleLayout = rootView.findViewById(R.id.toolbarTitleLayout);
        this.toolbarProfileImage = rootView.findViewById(R.id.toolbarProfileImage);
        this.toolbarTitleText = rootView.findViewById(R.id.toolbarTitleText);
        this.progressBar = rootView.findViewById(R.id.progressBar);
        this.messagesRecyclerView = rootView.findViewById(R.id.messagesRecyclerView);
        this.newMessagesLayout = rootView.findViewById(R.id.newMessagesLayout);
        this.receivedMessagesText = rootView.findViewById(R.id.receivedMessagesText);
        this.readMessagesButton = rootView.findViewById(R.id.readMessagesButton);
        this.inputLayout = rootView.findViewById(R.id.inputLayout);
        this.messageInput = rootView.findViewById(R.id.messageInput);
        this.sendButton = rootView.findViewById(R.id.sendButton);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityMessagesChatBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false the root is returned detached and without
        // parent layout params, so the caller must attach it.
        return new ActivityMessagesChatBinding(inflater.inflate(R.layout.activity_messages_chat, null, false));
    }
}
