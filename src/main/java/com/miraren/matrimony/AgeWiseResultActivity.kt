/*
 * Shows a back-enabled toolbar titled with the translated "Age Wise List", blocks screenshots, and
 * hands the launching intent's extras unchanged to an AgeWiseResultFragment placed in
 * fragment_container. The binding must be inflated and set as content before the toolbar, title or
 * fragment are touched.
 */
package com.miraren.matrimony

import android.os.Bundle
import com.miraren.ActivityLogger
import com.miraren.AppUtils
import com.miraren.R
import com.miraren.translation.CTLangManager
import app.binding.ToolbarBinding
import androidx.appcompat.app.AppCompatActivity
import app.layout.EdgeToEdgeHelper
import app.layout.WindowInsetsHelper

class AgeWiseResultActivity : AppCompatActivity() {

    lateinit var binding: ToolbarBinding

    fun setHeaderText(text: String) {
        binding.toolbarTitleText.text = text
        AppUtils.applyAppFont(binding.toolbarTitleText)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = ToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Any failure applying insets is logged and swallowed so the screen still opens.
        try {
            WindowInsetsHelper.applyToolbarInsets(binding.toolbar)
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("AgeWiseResultActivity applyWindowInsets error :", e, true)
        }
        EdgeToEdgeHelper.enable(this)

        AppUtils.disableScreenshot(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            show()
        }
        binding.toolbar.setNavigationIcon(R.drawable.btn_back)
        binding.toolbar.setNavigationOnClickListener(AgeWiseBackClickListener(this))

        setHeaderText(CTLangManager.getInstance().translate("Age Wise List"))

        // With no extras no fragment is added, so the container stays empty under the toolbar.
        intent.extras?.let {
            val fragment = AgeWiseResultFragment().apply { arguments = it }
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment, null)
            transaction.commit()
        }
    }
}
