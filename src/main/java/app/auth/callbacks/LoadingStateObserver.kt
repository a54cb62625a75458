/*
 * Updates the select-user button from a loading flag. While loading, the button shows translated
 * waiting text, is disabled, and carries a white indeterminate circular progress drawable as its
 * icon. When loading ends, the icon is removed, the button is enabled again, and its text is set
 * from translation code 1206 with "Next" as the fallback.
 */
package app.auth.callbacks

import android.graphics.drawable.Drawable
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.auth.ui.SelectUserFragment
import com.miraren.translation.CTLangManager
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

internal class LoadingStateObserver(fragment: SelectUserFragment) : Function1<Boolean, Unit> {
    private val fragment: SelectUserFragment

    init {
        this.fragment = fragment
    }

    override fun invoke(loading: Boolean) {
        val b = fragment.binding
        if (loading) {
            b.btnSelectUser.text =
                CTLangManager.getInstance().translate("Loading.Please wait...")
            // The app font is applied again after each text change, in both branches.
            AppUtils.applyAppFont(b.btnSelectUser)
            b.btnSelectUser.isEnabled = false

            val progressIndicator =
                CircularProgressIndicatorSpec(
                    fragment.requireContext(), null,
                    0,
                    R.style.Widget_Material3_CircularProgressIndicator_ExtraSmall
                )
            // Only one colour is given, so the spinner is drawn in plain white.
            progressIndicator.indicatorColors =
                intArrayOf(fragment.getResources().getColor(R.color.white))
            val indicatorDrawable: Drawable? = IndeterminateDrawable.createCircularDrawable(
                fragment.requireContext(),
                progressIndicator
            )

            b.btnSelectUser.icon = indicatorDrawable
            b.btnSelectUser.iconGravity =
                4
        } else {
            // Setting the icon to null removes the progress drawable that the loading branch
            // added.
            b.btnSelectUser.icon = null
            b.btnSelectUser.isEnabled = true
            b.btnSelectUser.text =
                CTLangManager.getInstance().translateCode(1206, "Next")
            AppUtils.applyAppFont(b.btnSelectUser)
        }
    }
}
