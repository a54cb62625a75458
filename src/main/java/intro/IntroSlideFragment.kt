package intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.miraren.R
import com.miraren.VVPollApp
import com.miraren.translation.CTLangManager

/**
 * One picture slide of the first-run intro (CTIntroActivity adds five, index 1 to 5): the shared
 * background with the slide's foreground picture in the chosen language. Gujarati gets the
 * intro_fg_N pictures, every other language the intro_fg_N_hin ones, as on the splash screen.
 */
class IntroSlideFragment : Fragment() {

    var index: Int = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.intro_slide_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.backgroundImage).setImageResource(R.drawable.intro_bg)
        applyForegroundImage(view.findViewById(R.id.foregroundImage))
    }

    /** Shows this slide's picture for the language picked on the intro's language slide. */
    fun applyForegroundImage(imageView: ImageView) {
        // The intro stores a non-English pick as ReferrerCommLang; otherwise the app language.
        var language = VVPollApp.prefs.getString("ReferrerCommLang", "") ?: ""
        if (language.isEmpty()) {
            language = CTLangManager.getInstance().language
        }
        val gujarati = language.equals("GUJ", true)
        val resId = when (index) {
            1 -> if (gujarati) R.drawable.intro_fg_1 else R.drawable.intro_fg_1_hin
            2 -> if (gujarati) R.drawable.intro_fg_2 else R.drawable.intro_fg_2_hin
            3 -> if (gujarati) R.drawable.intro_fg_3 else R.drawable.intro_fg_3_hin
            4 -> if (gujarati) R.drawable.intro_fg_4 else R.drawable.intro_fg_4_hin
            else -> if (gujarati) R.drawable.intro_fg_5 else R.drawable.intro_fg_5_hin
        }
        imageView.setImageResource(resId)
    }
}
