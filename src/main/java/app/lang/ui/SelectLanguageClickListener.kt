/*
 * Handles the proceed button of a language chooser: with a language chosen, it stores any code
 * other than ENG as ReferrerCommLang and calls onProceed; with nothing chosen, it shows a toast.
 */
package app.lang.ui

import android.view.View
import android.widget.Toast
import com.miraren.VVPollApp
import com.miraren.ui.LanguageChooseFragment

class SelectLanguageClickListener(private val chooser: LanguageChooseFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (chooser.selectedIndex != -1) {
            if (chooser.languageCodes!!.get(chooser.selectedIndex) != "ENG") {
                val langId = chooser.languageCodes!!.get(chooser.selectedIndex)
                VVPollApp.setStringPref("ReferrerCommLang", langId)
            }
            chooser.listener?.onProceed()
        } else {
            chooser.getContext()?.let {
                Toast.makeText(it, "Please Select to Continue", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
