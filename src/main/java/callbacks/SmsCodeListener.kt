package callbacks

import com.miraren.auth.ui.LoginStepperActivity

/** Links an SmsRetrieverReceiver to the login stepper that registered it. */
class SmsCodeListener(@JvmField val activity: LoginStepperActivity)
