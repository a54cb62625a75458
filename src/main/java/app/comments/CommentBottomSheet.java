/*
 * Shows a bottom sheet with one text field for writing a comment. It is opened through the
 * three-argument constructor with the starting text, whether that text is a hint, and a
 * StringResultListener. onCreate sets the style, and onCreateDialog builds the BottomSheetDialog
 * with a key listener. onCreateView inflates the field and the post button and attaches
 * CommentTextWatcher and CommentTouchListener, which read postButton and commentInput from this
 * object. Tapping post sends the text to listener.onFailure, while a key event the field does not
 * claim sends it to listener.onSuccess; both paths hide the keyboard and dismiss.
 */
package app.comments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.model.ProfileRepository;
import app.network.ImageLoader;

import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.StringResultListener;
import com.miraren.widget.CTEditTextComment;

public class CommentBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    public CTEditTextComment commentInput;

    public BottomSheetDialog dialog;
    public StringResultListener listener;


    public String prefillText;


    public boolean hintMode;

    public ImageButton postButton;

    public CommentBottomSheet(String text, boolean isHint, StringResultListener listener) {
        this.listener = listener;
        this.prefillText = text;
        this.hintMode = isHint;
    }

    @Override
    public final void dismiss() {
        hideKeyboard();
        super.dismiss();
    }

    /**
     * Both null checks are needed because this runs from dismiss and onDestroy. Those can happen
     * before the view exists or after the fragment has lost its context, and any error here is
     * only logged.
     */
    public final void hideKeyboard() {
        try {
            if (commentInput != null && getContext() != null) {
                commentInput.clearFocus();
                android.view.inputmethod.InputMethodManager inputMethodManager =
                        (android.view.inputmethod.InputMethodManager)
                                getContext().getSystemService(
                                        android.content.Context.INPUT_METHOD_SERVICE
                                );
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            commentInput.getWindowToken(), 0
                    );
                }
            }
        } catch (Exception e) {
            Log.e("BottomSheetEditText", "Error hiding keyboard: " + e.getMessage());
        }

    }


    @Override
    public final void onClick(View view) {
        try {
            if (view.getId() == R.id.postCommentButton) {
                String commentText = commentInput.getText().toString();

                hideKeyboard();
                // The text is read before dismissing, so it still holds what was typed.
                dialog.dismiss();

                if (listener != null) {
                    listener.onFailure(commentText);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments onClick error :", e, true);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle has to run before the dialog is created, which is why it is done here rather
        // than in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.comment_bottom_sheet_dialog_style);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        if (getContext() != null) {
            dialog = new BottomSheetDialog(getContext(), R.style.comment_bottom_sheet_dialog_style);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // When commentInput.onKeyPreIme claims the event, nothing else happens.
                    // Otherwise the current text goes to listener.onSuccess and the dialog closes.
                    // Both branches return false, so the dialog still applies its own key
                    // handling.
                    if (commentInput.onKeyPreIme(i, keyEvent)) return false;
                    else {
                        hideKeyboard();
                        String value = commentInput.getText().toString();
                        if (listener != null) {
                            listener.onSuccess(value);
                        }
                        dialogInterface.dismiss();
                        return false;
                    }
                }

            });
            return dialog;
        }
        // Without a context the default dialog is returned, and no key listener is set.
        return super.onCreateDialog(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.bottom_sheet_edit_text, container, false);

        ImageView iconImageView = view.findViewById(R.id.iconImageView);
        String imageUrl = ProfileRepository.getInstance().profile.ImageURL;
        ImageLoader.loadInto(iconImageView, imageUrl);

        postButton = view.findViewById(R.id.postCommentButton);
        // The button starts disabled at half opacity. In hint mode the field is empty, so the
        // button stays that way until text is typed.
        postButton.setEnabled(false);
        postButton.setAlpha(0.5f);
        postButton.setClickable(true);
        postButton.setOnClickListener(this);

        commentInput = view.findViewById(R.id.addCommentEditText);

        if (hintMode) {
            commentInput.setHint(prefillText);
        }else {
            commentInput.setText(prefillText);
            // Prefilled text enables the button at once without checking that text. The watcher is
            // attached only after setText, so it is not called for the prefilled text.
            postButton.setEnabled(true);
            postButton.setAlpha(1f);
        }
        commentInput.requestFocus();
        commentInput.addTextChangedListener(new CommentTextWatcher(this));
        commentInput.setOnTouchListener(new CommentTouchListener(this));
        return view;
    }

    @Override
    public final void onDestroy() {
        hideKeyboard();
        super.onDestroy();
    }

    /**
     * This leaves listener and prefillText null. onClick and onKey skip the listener when it is
     * null.
     */
    public CommentBottomSheet() {}
}
