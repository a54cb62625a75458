/*
 * Counts rapid taps on a view. When the count reaches the fragment's defaultLength, it reveals
 * tvTitle and saves the is_impersonation_mode preference as true. The counter and the last tap
 * time live on the fragment, so they persist between clicks.
 */
package app.auth.callbacks

import android.view.View
import com.miraren.ActivityLogger
import com.miraren.auth.ui.EnterMobileFragment
import com.miraren.preference.CTPrefManager

internal class ImpersonationClickListener(fragment: EnterMobileFragment) : View.OnClickListener {
    private val fragment: EnterMobileFragment

    init {
        this.fragment = fragment
    }

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // A gap of more than 1000 ms since the previous tap restarts the count, so every tap in
        // the sequence must follow the one before it within a second.
        if (now - fragment.timestamp > 1000) {
            fragment.counter = 0
        }
        fragment.counter++
        fragment.timestamp = now
        // The count must equal defaultLength exactly. After a match it goes back to zero at the
        // end of this block, even if saving the preference failed.
        if (fragment.counter == fragment.defaultLength) {
            fragment.binding.tvTitle.setVisibility(View.VISIBLE)
            try {
                CTPrefManager().setPref(
                    true,
                    "is_impersonation_mode"
                )
            } catch (e: Exception) {
                ActivityLogger.logErrorReport(
                    "EnterMobileFragment saveImpersonationMode error :",
                    e,
                    true
                )
            }
            fragment.counter = 0
        }
    }
}
