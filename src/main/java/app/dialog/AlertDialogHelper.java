package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.miraren.ActivityLogger;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.gson.Gson;
import app.network.ImageRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;

import java.util.ArrayList;

/**
 * Builds and shows the app's custom dialogs for one Context. Each show method replaces `dialog`
 * with a new instance, and button and cancel handlers call `listener` directly, so it must be set
 * before the user can tap. Profile responses from the network write into `holder`.
 */
public final class  AlertDialogHelper implements NetworkListener {

  // members
  public Dialog dialog;
  /**
   * Only showAlert and showOtpDialog inflate this layout; the other show methods use their own
   * fixed layouts.
   */
  public final int layoutId;
  public final Context context;
  public boolean cancelable;
  public DialogListener listener;
  public boolean linkify;  // linkify if checked

  // image target for profile responses
  public ImageViewHolder holder;

  // for showing alert dialog
  public boolean showMenuItem;
  public String reportText;
  /**
   * 1 shows a close icon that dismisses, 2 shows a share icon that shares reportText. With any
   * other value the icon is shown with no drawable, and its click does nothing in showAlert.
   */
  public int menuMode;

  // for single choice dialog
  public int selectedIndex;  // checked item position

  /**
   * Instantiates a new alert dialog helper.
   *
   * @param context the context
   */
  public AlertDialogHelper(Context context) {
    // Falls back to the generic error layout.
    this(context, R.layout.layout_show_error);
  }

  /**
   * Instantiates a new alert dialog helper.
   *
   * @param context the context
   * @param layout  the layout
   */
  public AlertDialogHelper(Context context, int layout) {
    // Defaults are cancelable by back key, no auto-linking, no menu icon, and close mode if the
    // menu is turned on.
    this.cancelable = true;
    this.linkify = false;
    this.showMenuItem = false;
    this.reportText = "";
    this.menuMode = 1;
    this.listener = null;
    this.context = context;
    this.layoutId = layout;
  }

  /**
   * Menu initializer
   */
  public void setMenuIcon(ImageView imageView, int resId) {
    // The drawable is set as the background, so it stretches to the ImageView's bounds.
    imageView.setBackground(context.getResources().getDrawable(resId));
  }


  /**
   * Show alert.
   *
   * @param title          the title
   * @param body           the body
   * @param actionBtnLabel the action btn label
   * @param cancelLabel    the cancel label
   * @param showCancel     the show cancel
   * @param xlatInternal   for internal strings, no translation required
   */
  public void showAlert(CharSequence title, CharSequence body, String actionBtnLabel,
                        String cancelLabel, boolean showCancel, boolean xlatInternal) {
    View layout;
    DisplayMetrics dm;

    // exit if activity fragments are already destroyed, use try catch block
    try {
      // A Dialog window needs an Activity token, and showing one over a finishing Activity throws
      // a BadTokenException.
      if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
        return;
      }

      // if activity itself is invalid
      if (AppUtils.isContextInvalid(context)) {
        return;
      }
    } catch (Exception ex) {
      ActivityLogger.logErrorReport("showAlertDialog activity finish check error:", ex, true);
    }

    // inflate dialog layout and set it
    LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With a null root, the XML root's layout params are dropped, so the window width is set
    // explicitly below.
    layout = inflater.inflate(this.layoutId, null);
    dialog = new Dialog(context);

    // This must come before setContentView, or requestWindowFeature throws
    // AndroidRuntimeException.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(layout);
    dialog.setCancelable(cancelable);
    // A back-key cancel reports onDismiss, not onCancelClicked, so callers can tell dismissal apart from
    // the Cancel button.
    dialog.setOnCancelListener(
            new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                // close dialog
                if (AlertDialogHelper.this.dialog.isShowing()) {
                  AlertDialogHelper.this.dialog.dismiss();
                }
                AlertDialogHelper.this.listener.onDismiss();
              }
            }
    );

    // Only the back key can cancel, and only while `cancelable` is true.
    dialog.setCanceledOnTouchOutside(false); // cannot touch outside

    // change dialog layout parameters
    dm = new DisplayMetrics();
    // The width becomes the smaller of the content's natural width and 95% of the screen. On a
    // 1080px screen the cap is 1026: an 800px layout gets 800, a 1200px one gets 1026. A failure
    // here is only logged, and the window keeps its default size.
    try {
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      params.gravity = Gravity.CENTER;
      dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
      int width_95_perc = Math.round(0.95f * dm.widthPixels);

      // how much width we should take?
      layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      int actual_width = layout.getMeasuredWidth();
      params.width = (width_95_perc > actual_width) ? actual_width : width_95_perc;
    } catch (Exception ex) {
      ActivityLogger.logErrorReport("showAlertDialog params error:", ex, true);
    }

    // SET DIALOG TITLE
    if (title != null && title.length() != 0) {
      // The title bar is shown only for a non-null, non-empty title.
      TextView titleText = dialog.findViewById(R.id.txtTitle);

      // With xlatInternal the text is used as given, in the normal font and lblColor. Otherwise it
      // is translated and given the app font.
      if (xlatInternal) {
        // set normal font
        titleText.setTypeface(null, Typeface.NORMAL);
        titleText.setText(title);
        titleText.setTextColor(context.getResources().getColor(R.color.lblColor));
      } else {
        titleText.setText(CTLangManager.getInstance().translate(title.toString()));
        AppUtils.applyAppFont(titleText);
      }

      dialog.findViewById(R.id.title_bar).setVisibility(View.VISIBLE); // show title bar
    }

    // Menu for closing/sharing, if any
    if (this.showMenuItem) {
      ImageView img = dialog.findViewById(R.id.imgMenuItem);

      // set resource, depending on mode
      if (this.menuMode == 1) {
        this.setMenuIcon(img, R.drawable.ic_close);
      } else if (this.menuMode == 2) {
        this.setMenuIcon(img, R.drawable.ic_share_menu);
      }

      // attach listener to the icon
      img.setVisibility(View.VISIBLE);
      img.setClickable(true);
      img.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          // close mode
          if (AlertDialogHelper.this.menuMode == 1) {
            if (AlertDialogHelper.this.dialog.isShowing()) {
              AlertDialogHelper.this.dialog.dismiss();
            }
          }
          // sharing mode
          else if (AlertDialogHelper.this.menuMode == 2) {
            // reportText is read at click time, so changes made after show are still shared. Null
            // is shared as "".
            String text = AlertDialogHelper.this.reportText;
            AppUtils.shareViaPackage(
                    AlertDialogHelper.this.context,
                    "Error Report",
                    text == null ? "" : text,
                    "Send Error Report",
                    "");
          }
        }
      });
    }

    // SET DIALOG MESSAGE
    TextView bodyText = dialog.findViewById(R.id.txtMsg);

    // message label
    if (body != null) {
      // A null body leaves txtMsg with its layout text.
      if (xlatInternal) {
        bodyText.setText(body);
        bodyText.setTextColor(context.getResources().getColor(R.color.text_color));
      } else {
        bodyText.setText(CTLangManager.getInstance().translate(body.toString()));
      }
    }

    // linkify if specified
    if (this.linkify) {
      bodyText.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
      bodyText.setLinksClickable(true);
      bodyText.setMovementMethod(LinkMovementMethod.getInstance()); // enable link clicking
    }

    // The app font goes only on translated text, matching the title handling.
    if (!xlatInternal) {
      AppUtils.applyAppFont(bodyText);
    }

    // SET BUTTONS
    // listener for OK button
    Button okBtn = dialog.findViewById(R.id.btnActionError);
    // The action label is always translated, even when xlatInternal is set.
    okBtn.setText(CTLangManager.getInstance().translate(actionBtnLabel));
    AppUtils.applyAppFont(okBtn);
    okBtn.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // onConfirm runs before dismiss. dismiss does not fire the cancel listener, so
                // onDismiss is not reported here.
                AlertDialogHelper.this.listener.onConfirm();

                // close dialog
                if (AlertDialogHelper.this.dialog.isShowing()) {
                  AlertDialogHelper.this.dialog.dismiss();
                }
              }
            }
    );

    // listener for Cancel button
    Button cancelBtn = dialog.findViewById(R.id.btnCancel);
    // The click handler is attached even when the button stays hidden.
    if (showCancel) {
      cancelBtn.setVisibility(View.VISIBLE);
      // Removes the button's all-caps transformation so the label shows in its translated case.
      cancelBtn.setTransformationMethod(null);
      cancelBtn.setText(CTLangManager.getInstance().translate(cancelLabel));
      AppUtils.applyAppFont(cancelBtn);
    }
    cancelBtn.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // The Cancel button reports onCancelClicked, which is separate from the back-key
                // onDismiss.
                AlertDialogHelper.this.listener.onCancelClicked();

                // close dialog
                if (AlertDialogHelper.this.dialog.isShowing()) {
                  AlertDialogHelper.this.dialog.dismiss();
                }
              }
            }
    );

    // show everything together
    dialog.show();
  }


  /**
   * Show OTP message dialog
   *
   * @param mobile the mobile number
   */
  @SuppressLint("InflateParams")
  public void showOtpDialog(String mobile) {
    // Same window setup as showAlert, with a fixed title, "Continue"/"Change Number" buttons and
    // `mobile` in the message. mobile must be non-null.
    View layout;
    DisplayMetrics dm;

    // exit if activity fragments are already destroyed, use try catch block
    try {
      if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
        return;
      }

      // if activity itself is invalid
      if (AppUtils.isContextInvalid(context)) {
        return;
      }
    } catch (Exception ex) {
      ActivityLogger.logErrorReport("showAlertDialog activity finish check error:", ex, true);
    }

    // inflate dialog layout and set it
    LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layout = inflater.inflate(this.layoutId, null);
    dialog = new Dialog(context);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(layout);
    dialog.setCancelable(cancelable);
    dialog.setOnCancelListener(new OtpDialogCancelListener(this));

    dialog.setCanceledOnTouchOutside(false); // cannot touch outside

    // change dialog layout parameters
    dm = new DisplayMetrics();
    try {
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      params.gravity = Gravity.CENTER;
      dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
      int width_95_perc = Math.round(0.95f * dm.widthPixels);

      // how much width we should take?
      layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      int actual_width = layout.getMeasuredWidth();
      params.width = (width_95_perc > actual_width) ? actual_width : width_95_perc;
    } catch (Exception ex) {
      ActivityLogger.logErrorReport("showAlertDialog params error:", ex, true);
    }

    // SET DIALOG TITLE
    TextView titleText = dialog.findViewById(R.id.txtTitle);
    // Fixed English strings serve as translation keys here.
    titleText.setText(CTLangManager.getInstance().translate("Number Out of India ?"));
    AppUtils.applyAppFont(titleText);
    dialog.findViewById(R.id.title_bar).setVisibility(View.VISIBLE); // show title bar

    // Menu for closing/sharing, if any
    if (this.showMenuItem) {
      ImageView img = dialog.findViewById(R.id.imgMenuItem);

      // set resource, depending on mode
      if (this.menuMode == 1) {
        this.setMenuIcon(img, R.drawable.ic_close);
      } else if (this.menuMode == 2) {
        this.setMenuIcon(img, R.drawable.ic_share_menu);
      }

      // attach listener to the icon
      img.setVisibility(View.VISIBLE);
      img.setClickable(true);
      img.setOnClickListener(new ErrorReportClickListenerAlt(this));
    }

    // SET OTP MESSAGE
    TextView labelText = dialog.findViewById(R.id.txtMsgLbl);
    labelText.setVisibility(View.VISIBLE);
    labelText.setText(CTLangManager.getInstance().translate("You will get OTP on"));
    AppUtils.applyAppFont(labelText);

    // SET MOBILE NUMBER
    TextView bodyText = dialog.findViewById(R.id.txtMsg);
    // The number goes through translate like every other label.
    bodyText.setText(CTLangManager.getInstance().translate(mobile.toString()));
    if (this.linkify) {
      bodyText.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
      bodyText.setLinksClickable(true);
      bodyText.setMovementMethod(LinkMovementMethod.getInstance()); // enable link clicking
    }
    AppUtils.applyAppFont(bodyText);

    // SET BUTTONS
    // listener for OK button
    Button okBtn = dialog.findViewById(R.id.btnActionError);
    okBtn.setText(CTLangManager.getInstance().translate("Continue"));
    AppUtils.applyAppFont(okBtn);
    okBtn.setOnClickListener(new OtpDialogContinueClickListener(this));

    // listener for Cancel button
    Button cancelBtn = dialog.findViewById(R.id.btnCancel);
    cancelBtn.setVisibility(View.VISIBLE);
    cancelBtn.setTransformationMethod(null);
    cancelBtn.setText(CTLangManager.getInstance().translate("Change Number"));
    AppUtils.applyAppFont(cancelBtn);
    cancelBtn.setOnClickListener(new OtpDialogChangeNumberClickListener(this));

    // show everything together
    dialog.show();
  }

  /**
   * Shows when viewed list dialog
   *
   * @param whoList the items to list
   */
  @SuppressLint("InflateParams")
  public void showViewedList(ArrayList<String> whoList) {
    // The same array supplies both labels and item texts to the adapter.
    String[] items = new String[whoList.size()];
    whoList.toArray(items);

    // Adapter
    TranslatedArrayAdapter adapter = new TranslatedArrayAdapter(context, items, items);

    // alert dialog builder
    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    builder.setCancelable(this.cancelable);
    // Unlike the Dialog-based methods, this has no finishing check. The context must be an
    // Activity, or the cast throws ClassCastException.
    LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
    View customTitle = inflater.inflate(R.layout.layout_dialog_list_title, null);

    // title/body labels
    TextView title = customTitle.findViewById(R.id.title);
    title.setText(CTLangManager.getInstance().translate("When Viewed"));
    AppUtils.applyAppFont(title);
    ImageView img = customTitle.findViewById(R.id.img_close);
    // No close icon here; the dialog closes through its button.
    img.setVisibility(View.GONE);

    // attach to builder
    builder.setCustomTitle(customTitle);

    // positive button
    DialogInterface.OnClickListener dialogButtonClickListener = new DialogButtonClickListener(this);

    builder.setPositiveButton(CTLangManager.getInstance().translate("Ok"), dialogButtonClickListener);

    // attach rest
    builder.setAdapter(adapter, null);

    // create dialog and listen for changes
    AlertDialog alertDialog = builder.create();
    alertDialog.setOnShowListener(new DialogButtonStyler());

    // divider styling
    ListView dialogList = alertDialog.getListView();
    dialogList.setDivider(new ColorDrawable(this.context.getResources().getColor(R.color.theme_window_background)));
    // setDividerHeight takes pixels, so the divider is 2px on every density.
    dialogList.setDividerHeight(2);

    // finally show
    alertDialog.show();
  }


  /**
   * Show permission rationale.
   *
   * @param title          the title
   * @param body           the body
   * @param actionBtnLabel the action btn label
   * @param showCancel     the show cancel
   * @param iconResource   the permission icon
   */
  public void showPermissionRationale(String title, String body, String actionBtnLabel,
                                      boolean showCancel, int iconResource) {
    // Uses its own layout and ignores layoutId. title and body must be non-null; an empty title
    // leaves tv_title as laid out.
    View layout;
    DisplayMetrics dm;

    // exit if activity fragments are already destroyed, use try catch block
    try {
      if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
        return;
      }

      // if activity itself is invalid
      if (AppUtils.isContextInvalid(context)) {
        return;
      }
    } catch (Exception ex) {
      ActivityLogger.logErrorReport("showAlertDialog activity finish check error:", ex, true);
    }

    // inflate dialog layout and set it
    LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layout = inflater.inflate(R.layout.layout_permission_rationale_new, null);
    dialog = new Dialog(context);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(layout);
    dialog.setCancelable(cancelable);
    dialog.setOnCancelListener(new CancelCallbackListener(this));

    dialog.setCanceledOnTouchOutside(false); // cannot touch outside

    // change dialog layout parameters
    dm = new DisplayMetrics();
    try {
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      params.gravity = Gravity.CENTER;
      dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
      int width_95_perc = Math.round(0.95f * dm.widthPixels);

      // how much width we should take?
      layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      int actual_width = layout.getMeasuredWidth();
      params.width = (width_95_perc > actual_width) ? actual_width : width_95_perc;
    } catch (Exception ex) {
      ActivityLogger.logErrorReport("showAlertDialog params error:", ex, true);
    }

    // SET DIALOG TITLE
    if (title.length() != 0) {
      TextView titleText = dialog.findViewById(R.id.tv_title);
      titleText.setText(CTLangManager
              .getInstance().translate(title.toString()));
      AppUtils.applyAppFont(titleText);
      titleText.setVisibility(View.VISIBLE);
    }

    // Permission Icon Set
    ImageView iconView = dialog.findViewById(R.id.ic_permission);
    iconView.setImageResource(iconResource);
    // Tints the permission icon white, whatever its own colors.
    iconView.setColorFilter(context.getResources().getColor(R.color.white));

    // SET DIALOG MESSAGE
    TextView bodyText = dialog.findViewById(R.id.txtMsg);
    bodyText.setText(CTLangManager
            .getInstance().translate(body.toString()));
    if (this.linkify) {
      bodyText.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
      bodyText.setLinksClickable(true);
      bodyText.setMovementMethod(LinkMovementMethod.getInstance()); // enable link clicking
    }
    AppUtils.applyAppFont(bodyText);

    // SET BUTTONS
    // listener for OK  button
    Button okBtn = dialog.findViewById(R.id.btnActionError);
    // This label is shown untranslated, and so is the fixed "NOT NOW" cancel label.
    okBtn.setText(actionBtnLabel);
    AppUtils.applyAppFont(okBtn);
    okBtn.setOnClickListener(new PositiveClickListenerAlt(this));

    // listener for Cancel button
    Button cancelBtn = dialog.findViewById(R.id.btnCancel);
    if (showCancel) {
      cancelBtn.setVisibility(View.VISIBLE);
      cancelBtn.setTransformationMethod(null);
      cancelBtn.setText("NOT NOW");
      AppUtils.applyAppFont(cancelBtn);
    }
    cancelBtn.setOnClickListener(new NegativeClickListenerAlt(this));

    // show everything together
    dialog.show();
  }


  /**
   * Show radio dialog.
   *
   * @param isChecked        the is checked
   * @param title            the title
   * @param body             the body
   * @param positiveBtnLabel the positive btn label
   * @param negativeBtnLabel the negative btn label
   */
  public void showRadioDialog(boolean isChecked, String title, String body,
                              String positiveBtnLabel, String negativeBtnLabel) {
    // Two-option radio dialog. isChecked preselects the positive option, otherwise the negative
    // one. title and body must be non-null, and empty ones keep their views as laid out.
    View layout;
    DisplayMetrics dm;

    // exit if activity fragments are already destroyed, use try catch block
    try {
      if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
        return;
      }

      // if activity itself is invalid
      if (AppUtils.isContextInvalid(context)) {
        return;
      }
    } catch (Exception ex) {
      ActivityLogger.logErrorReport("showAlertDialog activity finish check error:", ex, true);
    }

    // inflate dialog layout and set it
    LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    layout = inflater.inflate(R.layout.select_dialog_radiogroup, null);
    dialog = new Dialog(context);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(layout);
    dialog.setCancelable(cancelable);
    dialog.setOnCancelListener(new RadioDialogCancelListener(this));

    dialog.setCanceledOnTouchOutside(false); // cannot touch outside

    // change dialog layout parameters
    dm = new DisplayMetrics();
    try {
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      params.gravity = Gravity.CENTER;
      dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
      int width_95_perc = Math.round(0.95f * dm.widthPixels);

      // how much width we should take?
      layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      int actual_width = layout.getMeasuredWidth();
      params.width = (width_95_perc > actual_width) ? actual_width : width_95_perc;
    } catch (Exception ex) {
      ActivityLogger.logErrorReport("showAlertDialog params error:", ex, true);
    }

    // SET DIALOG TITLE
    if (title.length() != 0) {
      TextView titleText = dialog.findViewById(R.id.txtTitle);
      titleText.setText(CTLangManager
              .getInstance().translate(title));
      AppUtils.applyAppFont(titleText);
      dialog.findViewById(R.id.title_bar).setVisibility(View.VISIBLE); // show title bar
    }

    // SET DIALOG MESSAGE
    if (body.length() != 0) {
      // The message view is made visible only when body is non-empty.
      TextView bodyText = dialog.findViewById(R.id.txtMsg);
      bodyText.setVisibility(View.VISIBLE);
      bodyText.setText(CTLangManager
              .getInstance().translate(body));
      if (this.linkify) {
        bodyText.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        bodyText.setLinksClickable(true);
        bodyText.setMovementMethod(LinkMovementMethod.getInstance()); // enable link clicking
      }
      AppUtils.applyAppFont(bodyText);
    }

    // Menu for closing/sharing, if any
    if (this.showMenuItem) {
      ImageView img = dialog.findViewById(R.id.imgMenuItem);

      // set resource, depending on mode
      if (this.menuMode == 1) {
        this.setMenuIcon(img, R.drawable.ic_close);
      } else if (this.menuMode == 2) {
        this.setMenuIcon(img, R.drawable.ic_share_menu);
      }

      // attach listener to the icon
      img.setVisibility(View.VISIBLE);
      img.setClickable(true);
      img.setOnClickListener(new RadioDialogMenuClickListener(this));
    }

    // SET OPTIONS
    // get ids
    RadioButton rb1 = dialog.findViewById(R.id.rb_positive);
    RadioButton rb2 = dialog.findViewById(R.id.rb_negative);
    rb1.setText(CTLangManager
            .getInstance().translate(positiveBtnLabel));
    AppUtils.applyAppFont(rb1);
    rb2.setText(CTLangManager
            .getInstance().translate(negativeBtnLabel));
    AppUtils.applyAppFont(rb2);

    // check
    if (isChecked) {
      rb1.setChecked(true);
    } else {
      rb2.setChecked(true);
    }

    // SET BUTTONS
    // listener for OK button
    Button okBtn = dialog.findViewById(R.id.btnActionError);
    okBtn.setText(CTLangManager
            .getInstance().translate("Ok"));
    AppUtils.applyAppFont(okBtn);
    // The OK handler is given rb1 only, not rb2.
    okBtn.setOnClickListener(new RadioOptionClickListener(this, rb1));

    // listener for Cancel button
    Button cancelBtn = dialog.findViewById(R.id.btnCancel);
    cancelBtn.setVisibility(View.VISIBLE);
    cancelBtn.setTransformationMethod(null);
    cancelBtn.setText(CTLangManager
            .getInstance().translate("Cancel"));
    AppUtils.applyAppFont(cancelBtn);
    cancelBtn.setOnClickListener(new RadioDialogCancelClickListener(this));

    // show everything together
    dialog.show();
  }


  /**
   * Show single choice based dialog
   *
   * @param items          the items to show
   * @param checkedItem    the checked item
   * @param selPosition    position to scroll to, -1 for none
   * @param title          the title string
   * @param body           the detailed message
   * @param positiveLabel  the positive label
   * @param negativeLabel  the negative label
   */
  public void showSingleChoiceDialog(ArrayList<String> items, int checkedItem, final int selPosition,
            String title, String body, String positiveLabel, String negativeLabel) {
    // The whole build is guarded. Any exception, including a non-Activity context, is only logged,
    // and no dialog appears.
    try {
      Context ctx = this.context;
      String[] items_array = new String[items.size()];
      items.toArray(items_array);

      // Adapter
      SingleChoiceAdapter adapter = new SingleChoiceAdapter(ctx, items_array, items_array);

      // alert dialog builder
      AlertDialog.Builder builder =
              new AlertDialog.Builder(ctx);
      builder.setCancelable(this.cancelable);
      LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
      View customTitle = inflater.inflate(R.layout.layout_dialog_list_title, null);

      // title/body labels
      TextView txtTitle = customTitle.findViewById(R.id.title);
      txtTitle.setText(CTLangManager.getInstance().translate(title));
      AppUtils.applyAppFont(txtTitle);

      // body message
      TextView txtMessage = customTitle.findViewById(R.id.body);
      txtMessage.setText(CTLangManager.getInstance().translate(body));
      AppUtils.applyAppFont(txtMessage);

      ImageView img = customTitle.findViewById(R.id.img_close);
      img.setClickable(true);

      // attach to builder
      builder.setCustomTitle(customTitle);

      // positive button
      final DialogInterface.OnClickListener dialogButtonClickListener =
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  // The dialog is dismissed before the callback, so every listener call happens
                  // with the dialog already closed.
                  dialog.dismiss();
                  switch (whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                      // remember the checked list position
                      AlertDialogHelper.this.selectedIndex =
                              ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                      // selectedIndex is assigned first so onConfirm can read the chosen position.
                      AlertDialogHelper.this.listener.onConfirm();
                      break;

                    // for negative button
                    case DialogInterface.BUTTON_NEGATIVE:
                      AlertDialogHelper.this.listener.onCancelClicked();
                      break;
                  }
                }
              };

      builder.setPositiveButton(CTLangManager
              .getInstance().translate(positiveLabel), dialogButtonClickListener);

      // negative button (optional)
      if (negativeLabel.length() > 0) {
        // The negative button is added only for a non-empty label; negativeLabel must be non-null.
        builder.setNegativeButton(CTLangManager
                .getInstance().translate(negativeLabel), dialogButtonClickListener);
      }

      // mark single item, enablement listener
      DialogInterface.OnClickListener singleChoiceListener = new EnableOnSelectListener();

      // mark single item
      // Each selection enables or disables the positive button by position; see
      // EnableOnSelectListener.
      builder.setSingleChoiceItems(adapter, checkedItem, singleChoiceListener);

      // create dialog and listen for changes
      final AlertDialog alertDialog = builder.create();
      // With checkedItem -1 the positive button starts disabled until an item is picked.
      alertDialog.setOnShowListener(new ShowStyleListener(checkedItem));

      // attach cancel
      img.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (alertDialog.isShowing()) {
            alertDialog.dismiss();
          }
          // Closing by the icon reports onDismiss, the same as a back-key cancel in the other
          // dialogs.
          AlertDialogHelper.this.listener.onDismiss();
        }
      });

      // divider styling
      ListView dialogList = alertDialog.getListView();
      dialogList.setDivider(new ColorDrawable(ctx.getResources().getColor(R.color.theme_window_background)));
      dialogList.setDividerHeight(2);

      // scroll position if any
      if (selPosition != -1) {
        // post defers the scroll until the list has been laid out. -1 means no scroll.
        dialogList.post(new ScrollRunnable(dialogList, selPosition));
      }

      // finally show
      alertDialog.show();
    } catch (Exception ex) {
        ActivityLogger.logErrorReport("showAlertDialog showSingleChoiceDialog error:", ex, true);
    }
  }

  // additional methods for Network Listeners

  @Override
  public void networkReqErrorListener(String TAG, int resCode) {
  }

  /**
   * Status 0 evicts the cached response stored under TAG, so TAG must be the request's cache key.
   * Status 1 with Navigation "KeepSame" (any case) loads the 90px profile image into holder. Any
   * other status is ignored.
   */
  @Override
  public void networkReqSuccessListener(String TAG, String tag, String json) {
    // Null or malformed JSON, a null Navigation, or an unset holder all end in the catch, which
    // logs only TAG.
    try {
      Gson gson = new Gson();
      GetJSONResponseHelper.GetBasicProfileResponse obj =
              gson.fromJson(json, GetJSONResponseHelper.GetBasicProfileResponse.class);

      // status 0: drop the cached response
      if (obj.Status == 0) {
        VolleyManager.getInstance().getRequestQueue().getCache().remove(TAG);
      }

      // get image based on navigation message
      else if (obj.Status == 1 && obj.Navigation.equalsIgnoreCase("KeepSame")) {
        // set the image
        Cache.Entry entry =
                VolleyManager.getInstance().getRequestQueue().getCache().get(obj.ImageURL90);
        // The image cache is keyed by the image URL. A missing or expired entry falls through to a
        // network fetch.
        if ((entry != null) && !entry.isExpired()) {
          // show image synchronously from cache
          Bitmap bitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
          // decodeByteArray returns null for undecodable data, which clears the image.
          this.holder.imageView.setImageBitmap(bitmap);
        } else {
          // fetch required profile image
          String url = obj.ImageURL90;

          Bitmap.Config bmConfig = Bitmap.Config.ARGB_8888;  // max quality
          ImageRequest request = new ImageRequest(
                  url,
                  new BitmapResponseListener(this),
                  new EmptyVolleyErrorListener());

          // Caching the fetched image lets the next response take the synchronous cache branch
          // above.
          request.setShouldCache(true);
          request.priority = Request.Priority.HIGH;
          VolleyManager.getInstance().addToRequestQueue(
                  request, "Request Image " + String.valueOf(obj.ProfileID));
        }
      }
    } catch (Exception ex) {
      ActivityLogger.logErrorReport(TAG, ex, true);
    }
  }

  // interface for positive/negative clicks
  public interface DialogListener {
    /**
     * onConfirm is the positive button, onCancelClicked the negative button, and onDismiss a cancel or
     * close without choosing.
     */
    void onConfirm();
    void onCancelClicked();
    void onDismiss();
  }
}
