package app.auth.callbacks

import android.content.Intent
import androidx.lifecycle.Observer
import com.miraren.auth.CommUserActivity
import com.miraren.auth.OneShotValue
import com.miraren.auth.ui.LoginStepperActivity

/**
 * The Login reply named another community: CommUserActivity lets the user pick it or the current
 * one, and the stepper's onActivityResult reads the choice (request 251, extra CommID).
 */
class CommunityRedirectObserver(private val activity: LoginStepperActivity) : Observer<OneShotValue<Int>> {
    override fun onChanged(value: OneShotValue<Int>) {
        val communityId = value.take() ?: return
        val intent = Intent(activity, CommUserActivity::class.java)
        intent.putExtra("RedirectCommID", communityId)
        activity.startActivityForResult(intent, 251)
    }
}
