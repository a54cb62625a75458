/*
 * Drives an abuse-report screen in a RecyclerView whose rows come from options, where each
 * TypedItem's type picks the row kind: 0 is a checkbox reason, 1 is a free-text message field and
 * 2 is the submit button. Every holder forwards its click or text change to a FeedActionListener
 * built in onCreateViewHolder. That listener's onViewLongClick updates the shared adapter state:
 * checkedOptions for toggled reasons and message for the typed text. The submit row calls
 * sendAbuseReport, which joins the checked reasons and the message into one string, requires a
 * message and a login, then shows a progress dialog and hands the string to AbuseReporter.
 */
package com.miraren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.model.TypedItem;

public final class AbuseReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Rows in adapter order; item.type selects the view type and item.value holds the caption,
     * read as a String for checkbox and text rows.
     */
    public ArrayList<TypedItem> options;
    /**
     * Keyed by adapter position. A checked row is stored as true and an unchecked one is deleted,
     * so size() counts the selected rows and keyAt walks only checked positions.
     */
    public SparseBooleanArray checkedOptions;
    /**
     * Written into the report as "<id>;" right after the colon; 0 leaves it out.
     */
    public long referenceId;
    /**
     * Forms the start of the report string, before the colon.
     */
    public String reportType;
    /**
     * Passed unchanged as the second argument to AbuseReporter.sendAbuseReport.
     */
    public String reportTarget;
    /**
     * Latest trimmed text from the message row, replaced after every edit; null or empty stops
     * submission.
     */
    public String message;
    /**
     * Context the submit row passes to sendAbuseReport.
     */
    public CTAbuseReportActivity activity;
    /**
     * At most one dialog is tracked; it is set back to null once dismissed so showProgress builds
     * a fresh one.
     */
    public ProgressDialog progressDialog;
    public int selectedCount;

    public AbuseReportAdapter()
    {
        throw null;
    }

    public AbuseReportAdapter(int i)
    {
    }

    /**
     * Holder for a reason row; it is registered as the checkbox's click listener and forwards each
     * click with its adapter position.
     */
    public static final class CheckBoxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public CheckBox checkBox;

        public FeedActionListener listener;

        public CheckBoxViewHolder(final View view)
        {
            super(view);
        }

        @Override
        public final void onClick(View view)
        {
            // getAdapterPosition gives -1 (RecyclerView.NO_POSITION) while the holder is not tied
            // to a row, for example during removal, and the click is dropped then.
            int position = getAdapterPosition();
            if(this.listener != null && position != -1)
            {
                // Clicks are routed through onViewLongClick, the one callback the adapter's
                // listeners implement.
                this.listener.onViewLongClick(view, position);
            }
        }
    }

    /**
     * Holder for the message row; as the EditText's TextWatcher it reports after each change.
     */
    public static final class EditTextViewHolder extends RecyclerView.ViewHolder implements TextWatcher
    {
        public EditText editText;

        public FeedActionListener listener;

        public EditTextViewHolder(final View view)
        {
            super(view);
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            int position = getAdapterPosition();
            if(this.listener != null && position != -1)
            {
                // Passes the EditText itself so the listener can read its current content.
                this.listener.onViewLongClick(this.editText, position);
            }
        }

        /**
         * Only afterTextChanged is needed; the other two TextWatcher hooks stay empty.
         */
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Holder for the submit row; a button click is forwarded the same way as a checkbox click.
     */
    public static final class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public Button button;

        public FeedActionListener listener;

        @Override
        public final void onClick(View view)
        {
            int position = getAdapterPosition();
            if(this.listener != null && position != -1)
            {
                this.listener.onViewLongClick(view, position);
            }
        }

        public FooterViewHolder(final View view)
        {
            super(view);
        }
    }

    /**
     * Report format is reportType + ":" + optional "referenceId;" + each checked reason followed
     * by ";" + message. Example: reportType "Poll", referenceId 42, reasons "Spam" and "Abuse"
     * checked and message "rude" give "Poll:42;Spam;Abuse;rude". With referenceId 0 the result is
     * "Poll:Spam;Abuse;rude". With no reasons checked, only the message follows the prefix.
     */
    public final void sendAbuseReport(CTAbuseReportActivity activity)
    {
        // 1. Check the options that are checked
        // 2. And append the message

        long pollResultId = referenceId;
        try
        {
            int testCount = checkedOptions.size();
            ArrayList<String> reportTypes = new ArrayList<>(testCount);
            // Only keys present in checkedOptions are visited, and rows whose type is not 0 are
            // skipped, so only reason captions enter the report.
            for (int i = 0; i < checkedOptions.size(); i++)
            {
                TypedItem item = options.get(checkedOptions.keyAt(i));
                if (item.type == 0)
                {
                    reportTypes.add((String)item.value);
                }
            }

            StringBuilder reportTypesCombined = new StringBuilder();
            for (String type: reportTypes)
            {
                reportTypesCombined.append(type).append(";");
            }
            // The check below returns before any network call, so this appended text is only sent
            // when it is non-empty.
            reportTypesCombined.append(message);
            if(message == null || message.length() == 0)
            {
                // Prompts for details and stops; no progress dialog has been shown yet, so nothing
                // needs dismissing.
                ApiErrorDialogs.showDialog(activity, "", "Enter Problem Details", activity.getResources().getString(R.string.ok), "", 11, false);
                return;
            }

            // Without a session token no request is made; the user gets a login alert instead.
            if (!VVPollApp.instance.getSessionPrefs().hasToken())
            {
                AlertDialogHelper alertDialogHelper = new AlertDialogHelper(activity);
                try {
                    // A ClassCastException while creating the listener is swallowed, so the alert
                    // still appears, only without a listener.
                    alertDialogHelper.listener = new AbuseReportListener(activity);
                }
                catch (ClassCastException e){}

                alertDialogHelper.showAlert("Login",
                        "Please Login to Report", "Login", "Cancel", true, false);
                return;
            }

            // The dialog goes up before the request is queued; PostResultHandler receives this
            // adapter and the activity for the reply.
            showProgress(activity);
            PostResultHandler createPollResultHandler = new PostResultHandler(this, activity);
            AbuseReporter abuseReporter = new AbuseReporter();
            abuseReporter.context = activity;
            abuseReporter.listener = createPollResultHandler;
            abuseReporter.sendAbuseReport(reportType + ":" + (pollResultId != 0 ? pollResultId + ";" : "") + reportTypesCombined.toString(), reportTarget);
        }
        catch (Exception e)
        {
            // Any failure while building or sending closes a dialog that may already be showing
            // and logs the error instead of passing it to the click handler.
            dismissProgress(activity);
            ActivityLogger.logErrorReport("AbuseReportAdapter sendAbuseReport error :", e, true);
        }
    }

    public final void dismissProgress(Context context)
    {
        // For an invalid context nothing happens and the field keeps its dialog.
        if(!AppUtils.isContextInvalid(context))
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public final void showProgress(Context context)
    {
        // A ProgressDialog needs a live Activity window, so other contexts and finishing
        // activities get no dialog.
        if(!(context instanceof Activity) || ((Activity)context).isFinishing())
        {
            return;
        }
        // A dialog already showing is reused, so repeated submits do not stack dialogs.
        if(progressDialog == null || !progressDialog.isShowing())
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(AppUtils.translateToCharSequence(context, "Loading. Please wait..."));
            // Back presses and outside touches do not close it; it stays until dismissProgress
            // runs.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public final int getItemCount()
    {
        // options must be set before the RecyclerView queries the adapter, or this throws.
        return this.options.size();
    }

    @Override
    public final int getItemViewType(final int position)
    {
        TypedItem item = this.options.get(position);
        // A null entry is treated as type 0 and built as a checkbox row.
        return item != null ? item.type : 0;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        final ArrayList<TypedItem> data = this.options;
        if (holder instanceof CheckBoxViewHolder)
        {
            CheckBox checkBox = ((CheckBoxViewHolder) holder).checkBox;
            try
            {
                final String caption = (String) data.get(position).value;
                // Holders are recycled, so the checked state is set on both branches from
                // checkedOptions rather than kept from the row shown before.
                if(this.checkedOptions.get(position, false))
                {
                    checkBox.setChecked(true);
                } else
                {
                    checkBox.setChecked(false);
                }

                // Captions are translated through CTLangManager on every bind.
                checkBox.setText(CTLangManager.getInstance().translate(caption));
                AppUtils.applyAppFont(checkBox);
            } catch (Exception e)
            {
                // Bind failures are logged per row instead of thrown, so one bad item does not
                // break the list.
                ActivityLogger.logErrorReport("AbuseReportAdapter onBindVHAbuseOption error :", e, true);
            }
        }
        else if (holder instanceof FooterViewHolder)
        {
            TextView buttonView = ((FooterViewHolder) holder).button;
            try
            {
                buttonView.setText(CTLangManager.getInstance().translate("Submit"));
                AppUtils.applyAppFont(buttonView);
            }
            catch (Exception e)
            {
                ActivityLogger.logErrorReport("AbuseReportAdapter onBindVHFooter error :", e, true);
            }
        }
        else if (holder instanceof EditTextViewHolder)
        {
            EditText textView = ((EditTextViewHolder) holder).editText;
            try
            {
                // The message row's value becomes its hint; the typed text lives in the EditText
                // and in message.
                final String caption = (String) data.get(position).value;
                textView.setHint(CTLangManager.getInstance().translate(caption));
                AppUtils.makeEditTextsWrap(textView);
            } catch (Exception e)
            {
                ActivityLogger.logErrorReport("AbuseReportAdapter onBindVHFooter error :", e, true);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup group, final int viewType)
    {
        RecyclerView.ViewHolder varHolder = null;
        LayoutInflater li = LayoutInflater.from(group.getContext());
        // viewType comes from getItemViewType; 0, 1 and 2 map to the three holders.
        if(viewType == 0)
        {
            View itemView = li.inflate(R.layout.item_check_report_abuse, group, false);
            CheckBoxViewHolder checkBoxViewHolder = new CheckBoxViewHolder(itemView);
            // FeedActionListener is implemented as anonymous class
            checkBoxViewHolder.listener = new FeedActionListener()
            {
                // Holders only call onViewLongClick; the other callbacks throw
                // kotlin.NotImplementedError, so nothing may call them on these listeners.
                @Override
                public void onViewAction(View view, int position, String action) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public void onReqGetBasicFeedProfile(long profileId, long feedId, int comId) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public final void onViewLongClick(final View view, final int i)
                {
                    try
                    {
                        // Only clicks from the checkbox view itself toggle state.
                        if (view.getId() == R.id.chk_option)
                        {
                            // A checked position is deleted rather than set to false, keeping only
                            // selected rows in checkedOptions. Example: two clicks on position 2
                            // leave the map as it was before.
                            if (checkedOptions.get(i, false))
                            {
                                checkedOptions.delete(i);
                            }
                            else
                            {
                                checkedOptions.put(i, true);
                            }

                            // Rebinding the row reapplies setChecked from checkedOptions, keeping
                            // the widget and the stored state in step.
                            AbuseReportAdapter.this.notifyItemChanged(i);
                        }
                    }
                    catch (Exception e)
                    {
                        ActivityLogger.logErrorReport("AbuseReportAdapter processVHAbuseOptionClickListener error :", e, true);
                    }
                }

                @Override
                public final void onEventRecorded(String cat, String act, String lab, String val)
                {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public void onFeedPosted(String commId, String body, String type, String category, String sender) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public void onResult(int position, Object result) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public void onListLoaded(int position, ArrayList feeds) {
                    throw new kotlin.NotImplementedError();
                }
            };

            checkBoxViewHolder.checkBox = (CheckBox) itemView.findViewById(R.id.chk_option);
            // The holder itself is the click listener and forwards to checkBoxViewHolder.listener.
            checkBoxViewHolder.checkBox.setOnClickListener(checkBoxViewHolder);
            varHolder = checkBoxViewHolder;
        }
        else if(viewType == 1)
        {
            final View itemView = li.inflate(R.layout.item_edit_text, group, false);
            EditTextViewHolder editTextViewHolder = new EditTextViewHolder(itemView);
            // FeedActionListener is implemented as anonymous class
            editTextViewHolder.listener = new FeedActionListener()
            {
                @Override
                public void onViewAction(View view, int position, String action) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public void onReqGetBasicFeedProfile(long profileId, long feedId, int comId) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public final void onViewLongClick(final View view, final int i)
                {
                    // The view is the message EditText passed from afterTextChanged; its trimmed
                    // text replaces message each time, so message follows the latest edit.
                    if(view instanceof EditText)
                    {
                        String s = EditTextUtils.getTrimmedText((EditText) view);
                        message = s;
                    }
                }

                @Override
                public final void onEventRecorded(String cat, String act, String lab, String val)
                {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public void onFeedPosted(String commId, String body, String type, String category, String sender) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public void onResult(int position, Object result) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public void onListLoaded(int position, ArrayList feeds) {
                    throw new kotlin.NotImplementedError();
                }
            };

            editTextViewHolder.editText = (EditText) itemView.findViewById(R.id.txt_message);
            varHolder = editTextViewHolder;
            // The watcher is added after editText is assigned, because the holder passes that
            // field on every change.
            editTextViewHolder.editText.addTextChangedListener(editTextViewHolder);
        }
        else if(viewType == 2)
        {
            final View itemView = li.inflate(R.layout.select_lang_footer, group, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(itemView);

            // FeedActionListener is implemented as anonymous class
            footerViewHolder.listener = new FeedActionListener()
            {
                @Override
                public void onViewAction(View view, int position, String action) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public void onReqGetBasicFeedProfile(long profileId, long feedId, int comId) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public final void onViewLongClick(final View view, final int i)
                {
                    try
                    {
                        // Only the submit button sends; it uses the adapter's activity field, not
                        // the clicked view's context.
                        if(view.getId() == R.id.btnSelectLang)
                        {
                            sendAbuseReport(activity);
                        }
                    }
                    catch (Exception e)
                    {
                        ActivityLogger.logErrorReport("AbuseReportAdapter processVHFooterClickListener error :", e, true);
                    }
                }

                @Override
                public final void onEventRecorded(String cat, String act, String lab, String val)
                {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public void onFeedPosted(String commId, String body, String type, String category, String sender) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public void onResult(int position, Object result) {
                    throw new kotlin.NotImplementedError();
                }

                @Override
                public void onListLoaded(int position, ArrayList feeds) {
                    throw new kotlin.NotImplementedError();
                }
            };

            // The footer layout's btnSelectLang button serves as submit; onBindViewHolder sets its
            // label to "Submit".
            footerViewHolder.button = (Button)itemView.findViewById(R.id.btnSelectLang);
            Button saveButton = footerViewHolder.button;
            varHolder = footerViewHolder;
            saveButton.setOnClickListener(footerViewHolder);
        }
        else
        {
            // Any other view type throws.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        return varHolder;
    }


}
