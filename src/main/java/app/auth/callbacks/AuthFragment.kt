/*
 * Shows the post-login success screen: a heading, six translated feature bullets (five with tinted
 * start icons) and a button to complete registration. The view binding is created in onCreateView,
 * used in onViewCreated and released in onDestroyView, so it is non-null only between those calls.
 * Each icon bullet follows the same steps: set the text, apply the app font, copy and tint its
 * left drawable, then reset its compound drawables so only that icon remains, with 8dp padding.
 * The matrimony bullet also rescales its bitmap icon to 32dp, and the news bullet keeps a fixed
 * English label with no app font.
 */
package app.auth.callbacks

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.auth.RegInfoRepository
import app.session.DetailViewModelFactory
import app.binding.RegistrationSuccessBinding
import auth.viewmodel.RegInfoViewModel
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.translation.CTLangManager

class AuthFragment : Fragment() {

    /**
     * The factory is used only when no RegInfoViewModel exists yet in this fragment's
     * ViewModelStore, so a fragment recreated after rotation gets the existing model back.
     */
    private val fallbackHolder = DetailViewModelFactory(RegInfoRepository())
    private val viewModel: RegInfoViewModel by viewModels {
        fallbackHolder
    }

    private var binding: RegistrationSuccessBinding? = null

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 8dp at density 2.75 gives
     * 22.0 + 0.5 = 22.5, which becomes 22.
     */
    private fun dpToPx(dp: Int): Int =
        (dp * requireContext().resources.displayMetrics.density + 0.5f).toInt()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = RegistrationSuccessBinding.inflate(inflater, container, false)
        binding = b
        // Binding observers follow the view's lifecycle, so they stop when the view is destroyed
        // even if the fragment stays alive.
        b.lifecycleOwner = viewLifecycleOwner
        // Creates the view model together with the view
        viewModel
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment holding a destroyed view hierarchy while it
        // sits on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Safe to unwrap only because onCreateView always runs first and sets the binding.
        val b = binding!!

        b.successMessageText.text = "Logged in successfully!"

        // Bullet 1 - Connect with community
        b.directMessageText.text = CTLangManager.getInstance().translateCode(1210, "Connect With Your Community ..")
        AppUtils.applyAppFont(b.directMessageText)

        // Bullet 2 - Explore family tree
        b.featureFamilyTreeCheck.text = CTLangManager.getInstance().translateCode(1211, "Explore Your Family Tree")
        AppUtils.applyAppFont(b.featureFamilyTreeCheck)

        // Index 0 is the left drawable, which the layout must supply. mutate gives this view its
        // own drawable state, so the tint does not spread to other users of the same resource.
        val flower: Drawable = b.featureFamilyTreeCheck.compoundDrawables[0].mutate()
        // SRC_IN replaces the colour of every non-transparent pixel and keeps the icon's alpha
        // shape.
        flower.setColorFilter(
            ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
            PorterDuff.Mode.SRC_IN
        )
        val familyTreeRightIcon: Drawable = b.featureFamilyTreeCheck.compoundDrawables[2].mutate()
        // Passing null for top, right and bottom removes the layout's right drawable, and the icon
        // is drawn at its intrinsic size.
        b.featureFamilyTreeCheck.setCompoundDrawablesWithIntrinsicBounds(flower, null, null, null)
        b.featureFamilyTreeCheck.compoundDrawablePadding = dpToPx(8)

        // Bullet 3 - Read Death And Social Messages
        b.featureDeathMessagesCheck.text = CTLangManager.getInstance().translateCode(1212, "Read Death And Social Messages")
        AppUtils.applyAppFont(b.featureDeathMessagesCheck)

        val deathIcon: Drawable = b.featureDeathMessagesCheck.compoundDrawables[0].mutate()
        deathIcon.setColorFilter(
            ContextCompat.getColor(requireActivity(), R.color.color_green_700),
            PorterDuff.Mode.SRC_IN
        )
        val deathMessagesRightIcon: Drawable = b.featureDeathMessagesCheck.compoundDrawables[2].mutate()
        b.featureDeathMessagesCheck.setCompoundDrawablesWithIntrinsicBounds(deathIcon, null, null, null)
        b.featureDeathMessagesCheck.compoundDrawablePadding = dpToPx(8)

        // Bullet 4 - Matrimony
        b.featureMatrimonyCheck.text = CTLangManager.getInstance().translateCode(1213, "Find Your Life Partner")
        AppUtils.applyAppFont(b.featureMatrimonyCheck)

        val matrimonyIcon: Drawable = b.featureMatrimonyCheck.compoundDrawables[0].mutate()
        // Resize icon to 32dp
        val sizePx = dpToPx(32)
        val resources = b.featureMatrimonyCheck.resources
        // The cast requires a bitmap resource; a vector or other drawable type throws
        // ClassCastException here.
        val originalBitmap = (matrimonyIcon as BitmapDrawable).bitmap
        // Produces a square bitmap with filtering, e.g. 32dp at density 3 gives 96 × 96 px,
        // whatever the source size.
        val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, sizePx, sizePx, true)
        val scaledDrawable: Drawable = BitmapDrawable(resources, scaledBitmap)
        scaledDrawable.setColorFilter(
            ContextCompat.getColor(requireActivity(), R.color.colorAccent),
            PorterDuff.Mode.SRC_IN
        )
        val matrimonyRightIcon: Drawable = b.featureMatrimonyCheck.compoundDrawables[2].mutate()
        // The scaled drawable is a new object, so it can be tinted without calling mutate.
        b.featureMatrimonyCheck.setCompoundDrawablesWithIntrinsicBounds(scaledDrawable, null, null, null)
        b.featureMatrimonyCheck.compoundDrawablePadding = dpToPx(8)

        // Bullet 5
        b.featureNewsCheck.text = "Stay connected with community"
        val chatIcon: Drawable = b.featureNewsCheck.compoundDrawables[0].mutate()
        chatIcon.setColorFilter(
            ContextCompat.getColor(requireActivity(), R.color.color_light_blue_400),
            PorterDuff.Mode.SRC_IN
        )
        val newsRightIcon: Drawable = b.featureNewsCheck.compoundDrawables[2].mutate()
        b.featureNewsCheck.setCompoundDrawablesWithIntrinsicBounds(chatIcon, null, null, null)
        b.featureNewsCheck.compoundDrawablePadding = dpToPx(8)

        // Bullet 6 - Promo
        b.featurePromoteBusinessCheck.text = CTLangManager.getInstance().translateCode(1214, "Promote your business")
        AppUtils.applyAppFont(b.featurePromoteBusinessCheck)

        val promoIcon: Drawable = b.featurePromoteBusinessCheck.compoundDrawables[0].mutate()
        promoIcon.setColorFilter(
            ContextCompat.getColor(requireActivity(), R.color.gold),
            PorterDuff.Mode.SRC_IN
        )
        val promoRightIcon: Drawable = b.featurePromoteBusinessCheck.compoundDrawables[2].mutate()
        b.featurePromoteBusinessCheck.setCompoundDrawablesWithIntrinsicBounds(promoIcon, null, null, null)
        b.featurePromoteBusinessCheck.compoundDrawablePadding = dpToPx(8)

        // Hide complete later link
        val completeLater = b.root.findViewById<View>(R.id.skip_for_now)
        completeLater.visibility = View.GONE
        completeLater.setOnClickListener(BackPressClickListener(this))

        // The button label is translated like the bullet labels and set in the app font.
        b.completeRegistrationButton.text = CTLangManager.getInstance().translateCode(1215, "Complete Your Registration")
        AppUtils.applyAppFont(b.completeRegistrationButton)
        b.completeRegistrationButton.setOnClickListener(RegisterClickListener(this))
    }

}
