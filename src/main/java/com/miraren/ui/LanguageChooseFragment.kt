/*
 * Shows the first intro slide, a list of four languages paired by index with codes and map icons,
 * and preselects the current language when one is set. As a SlidePolicy, it blocks forward paging
 * until the "SelectLang" preference is true. The host activity must implement
 * OnProceedClickListener, which is held from attach to detach. The list adapter reports picks
 * through onResult, and the button's clicks go to SelectLanguageClickListener.
 */
package com.miraren.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.miraren.ActivityLogger
import com.miraren.NameValuePair
import com.miraren.R
import com.miraren.LanguageSelectCallback
import com.miraren.VVPollApp
import com.miraren.translation.CTLangManager
import com.github.appintro.SlidePolicy
import app.binding.RecyclerButtonBindingBase
import app.lang.ui.LanguageSelectAdapter
import app.lang.ui.SelectLanguageClickListener
import app.layout.CustomItemAnimator
import app.model.TypedItem

class LanguageChooseFragment : Fragment(), LanguageSelectCallback, SlidePolicy {

    var selectedIndex: Int = -1
    var languageCodes: ArrayList<String>? = null
    private lateinit var binding: RecyclerButtonBindingBase
    var listener: OnProceedClickListener? = null

    interface OnProceedClickListener {
        fun onProceed()
    }

    /**
     * The preference defaults to false, so on first run the pager cannot move forward from this
     * slide.
     */
    override fun isPolicyRespected(): Boolean {
        return VVPollApp.prefs.getBoolean("SelectLang", false)
    }

    /**
     * Clears "SelectLang" on each pick, so the policy reports false until that preference is set
     * true again, and stores the picked row.
     */
    override fun onResult(position: Int) {
        VVPollApp.setBooleanPref("SelectLang", false)
        selectedIndex = position
    }

    /**
     * A host that does not implement the interface makes attach fail with a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnProceedClickListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnProceedClickListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.lang_choose_intro_fragment, parent, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Both branches show the same toast, so whether a language is selected changes nothing here.
     */
    override fun onUserIllegallyRequestedNextPage() {
        if (selectedIndex == -1) {
            context?.let {
                Toast.makeText(it, "Please Select to Continue", Toast.LENGTH_SHORT).show()
            }
        } else {
            context?.let {
                Toast.makeText(it, "Please Select to Continue", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        try {
            binding.titleText.text = "Who Are You ?"

            binding.button.isClickable = true
            binding.button.setOnClickListener(SelectLanguageClickListener(this))

            val languages = ArrayList<String>()
            languages.add("\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0")
            languages.add("\u0930\u093e\u091c\u0938\u094d\u0925\u093e\u0928\u0940")
            languages.add("\u092e\u0930\u093e\u0920\u0940")
            languages.add("\u0905\u0928\u094d\u092f")

            languageCodes = ArrayList()
            languageCodes!!.add("GUJ")
            languageCodes!!.add("HIN")
            languageCodes!!.add("MAR")
            languageCodes!!.add("ENG")

            val languageIcons = ArrayList<Int>()
            languageIcons.add(R.drawable.ic_gu_map_fill)
            languageIcons.add(R.drawable.ic_raj_map_fill)
            languageIcons.add(R.drawable.ic_mh_map_fill)
            languageIcons.add(R.drawable.ic_ind_map_fill)

            binding.recyclerView.layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.itemAnimator = CustomItemAnimator()
            binding.recyclerView.setHasFixedSize(true)
            // indexOf returns -1 for a language not in the list, the same value as unset. For
            // example, "MAR" gives 2.
            selectedIndex = if (CTLangManager.hasLanguageSet()) {
                languageCodes!!.indexOf(CTLangManager.getInstance().getLanguage())
            } else {
                -1
            }

            // The adapter receives the preselected index before its items are assigned below.
            binding.recyclerView.adapter = LanguageSelectAdapter(this, selectedIndex)

            val recyclerViewList = ArrayList<TypedItem>()
            var typedValue: TypedItem

            // The labels, codes and icons are parallel lists of four entries, so entry i of each
            // describes the same row.
            for (i in languages.indices) {
                typedValue = TypedItem(0, NameValuePair(languages[i], languageCodes!![i], languageIcons[i]))
                recyclerViewList.add(typedValue)
            }

            val adapter = binding.recyclerView.adapter as LanguageSelectAdapter
            adapter.items = recyclerViewList
            // With four items this is 3, the last row, whose code is "ENG".
            adapter.highlightPosition = recyclerViewList.size - 1

            binding.button.text = CTLangManager.getInstance().buildStyledTextAuto("Select", false, false)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("CTChooseLangFragment onViewCreated error :", e, true)
        }
    }
}
