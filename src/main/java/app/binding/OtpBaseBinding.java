/*
 * Abstract binding for the one-time-password verification screen that holds its code entry view,
 * timer and resend views, clear link, submit button and scroll container. The static inflate
 * method inflates fragment_verify_otp through the data binding framework and returns the binding
 * built for that layout, typed as this base class.
 */
package app.binding;

import android.view.View;

import com.mukesh.OtpView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class OtpBaseBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public final com.google.android.material.button.MaterialButton btnSelectUser;
    public final OtpView etSmsCode;
    public final android.widget.RelativeLayout layoutSmsOtp;
    public final android.widget.LinearLayout layoutResendOtp;
    public final android.widget.TextView lblTimerOtp;
    public final android.widget.TextView tvClearOtp;
    public final android.widget.ScrollView scrollContainer;
    public final android.widget.TextView tvOtpTimer;
    public final android.widget.TextView linkResendOtp;

  public OtpBaseBinding(DataBindingComponent _bindingComponent, View _root
    , com.google.android.material.button.MaterialButton btnSelectUser
    , OtpView etSmsCode
    , android.widget.RelativeLayout layoutSmsOtp
    , android.widget.LinearLayout layoutResendOtp
    , android.widget.TextView lblTimerOtp
    , android.widget.TextView tvClearOtp
    , android.widget.ScrollView scrollContainer
    , android.widget.TextView tvOtpTimer
    , android.widget.TextView linkResendOtp
    ) {
    // No observable local fields are tracked.
    super(_bindingComponent, _root, 0);
    this.btnSelectUser = btnSelectUser;
    this.etSmsCode = etSmsCode;
    this.layoutSmsOtp = layoutSmsOtp;
    this.layoutResendOtp = layoutResendOtp;
    this.lblTimerOtp = lblTimerOtp;
    this.tvClearOtp = tvClearOtp;
    this.scrollContainer = scrollContainer;
    this.tvOtpTimer = tvOtpTimer;
    this.linkResendOtp = linkResendOtp;
  }

  /**
   * With attachToRoot true the inflated view is added to root, and with false root only supplies
   * layout parameters. The trailing null means no DataBindingComponent is supplied.
   */
  public static OtpBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, com.miraren.R.layout.fragment_verify_otp, root, attachToRoot, null);
  }

}
