/*
 * Splash activity that shows a full-screen background and a language-dependent foreground image,
 * then hands off to the next screen. onCreate sets fullscreen mode, loads both images with Glide,
 * observes appLinkViewModel's result and launches HandleAppLinkBlock with the app-link bundle; any
 * exception there falls back to sendToAnotherActivity. sendToAnotherActivity picks the destination
 * from prefs and config: the intro, a config request behind a loading dialog, login,
 * CommClassificationActivity, or a delayed openGameScreen. progressDialog is shared by
 * showLoadingDialog, dismissProgressDialog and onStop.
 */
package com.miraren

import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.Preconditions
import com.bumptech.glide.load.engine.GlideException
import com.miraren.translation.CTLangManager
import com.miraren.ui.CTIntroActivity
import app.model.ConfigManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.layout.EdgeToEdgeHelper
import app.config.AppConfigManager
import app.repository.GameRepository
import app.repository.CTReferrerRepository
import app.request.DefaultRequestOptions
import viewmodel.AppLinkViewModel
import viewmodel.HandleAppLinkBlock
import viewmodel.LoadNavigationBlock
import viewmodel.NavigationViewModel

class SplashScreen : BaseActivity() {

    /**
     * Null until showLoadingDialog creates a dialog, and reset to null only after a showing dialog
     * is dismissed.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Assigned in onCreate. If onCreate throws before this, onStop's access raises
     * UninitializedPropertyAccessException, which its catch logs.
     */
    lateinit var ivBg: ImageView
    lateinit var ivFg: ImageView
    val launchHelper = CTReferrerRepository()
    /**
     * Both view models are created lazily by the viewModels delegate on first access, using the
     * given factory producers.
     */
    val appLinkViewModel: AppLinkViewModel by viewModels(factoryProducer = SplashUtilsProvider(this))
    val navigator = GameRepository()
    val navigationViewModel: NavigationViewModel by viewModels(factoryProducer = SplashScreenProvider(this))

    fun dismissProgressDialog() {
        // Once the activity is destroyed, nothing is dismissed and the field keeps its value.
        if (!isDestroyed) {
            val dialog = progressDialog
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
                progressDialog = null
            }
        }
    }

    fun openGameScreen(code: Int, source: String) {
        try {
            // Defaults to false when the extra is absent. The error path below always passes
            // false.
            val scrollToTop = intent.getBooleanExtra("com.miraren.feedTopScroll", false)
            // Logged-in members go through the navigation view model. The observer is registered
            // with this activity as lifecycle owner before the load is launched.
            if (AppUtils.isMemberLoggedIn()) {
                val navigationResult = navigationViewModel.resultLiveData
                val navigationAction = SplashNavigationAction(this, code, source, scrollToTop)
                navigationResult.observe(this, Observer(navigationAction))
                val viewModel = navigationViewModel
                viewModel.viewModelScope.launch(block = LoadNavigationBlock(viewModel))
            } else {
                CTNavigation.openMessageFeedTopScroll(this, code, source, scrollToTop)
            }
        } catch (e: Exception) {
            // Any failure is logged, and the feed is opened directly without scrolling to the top.
            ActivityLogger.logErrorReport("splash openGameScreen error :", e, true)
            CTNavigation.openMessageFeedTopScroll(this, code, source, false)
        }
    }

    fun sendToAnotherActivity() {
        // A value of 0 means no intro timestamp was stored. Example: with LastAppIntroShown
        // missing and SelectLang true, lastShown becomes the current time, so the intro is
        // skipped.
        var lastShown = VVPollApp.prefs.getLong("LastAppIntroShown", 0L)
        if (lastShown == 0L && VVPollApp.prefs.getBoolean("SelectLang", false)) {
            lastShown = System.currentTimeMillis()
            VVPollApp.setLongPref(lastShown, "LastAppIntroShown")
        }
        // Stays null in the branches that navigate on their own or later: the config request,
        // login, and the delayed game screen.
        var targetActivity: Class<*>? = null
        if (lastShown == 0L) {
            targetActivity = CTIntroActivity::class.java
        } else {
            val resourceUrlPrefix = VVPollApp.getResourceUrlPrefix()
            if (resourceUrlPrefix.isEmpty()) {
                // The dialog goes up before the asynchronous config request, which receives this
                // activity through SplashConfigCallback.
                showLoadingDialog()
                AppConfigManager(SplashConfigCallback(this)).requestCommonConfig()
            } else {
                val index = ConfigManager.getInstance().config.Index
                // Runs only when there is neither a config Index nor a config URL. The saved
                // session token then decides between login and CommClassificationActivity.
                if (index.isEmpty() && VVPollApp.getConfigUrl().isEmpty()) {
                    if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
                        // Finishes right after starting login. targetActivity stays null, so no
                        // second activity is started below.
                        CTNavigation.openLoginStepper(5, this, null, "transition")
                        finish()
                    } else {
                        targetActivity = CommClassificationActivity::class.java
                    }
                } else {
                    // The delay runs in lifecycleScope, so it is cancelled and openGameScreen
                    // never runs if the activity is destroyed within the 1000 ms.
                    lifecycleScope.launch {
                        delay(1000L)
                        openGameScreen(5, "splash")
                    }
                }
            }
        }
        if (targetActivity != null) {
            startActivityAndFinish(targetActivity)
        }
    }

    fun showLoadingDialog() {
        // A dialog that is already showing is reused, so repeated calls do not stack dialogs.
        if (!isFinishing) {
            val dialog = progressDialog
            if (dialog == null || !dialog.isShowing) {
                val loading = ProgressDialog(this)
                progressDialog = loading
                loading.setTitle(AppUtils.translateToCharSequence(this, "Loading"))
                loading.setMessage(AppUtils.translateToCharSequence(this, "Please wait..."))
                // The user cannot dismiss it; only dismissProgressDialog closes it.
                loading.setCancelable(false)
                loading.setCanceledOnTouchOutside(false)
                loading.show()
            }
        }
    }

    fun startActivityAndFinish(cls: Class<*>) {
        ActivityLogger.logClassEvent(SplashScreen::class.java, null, cls)
        val intent = Intent(this, cls)
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        // The transition override is applied after startActivity and before finish, so it affects
        // this switch.
        AppUtils.overrideTransition(5, this)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 is handled. resultCode and data are ignored.
        if (requestCode == 100) {
            openGameScreen(0, "chrome_tab")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        try {
            // The whole setup is wrapped, so any failure routes to sendToAnotherActivity instead
            // of leaving the splash stuck.
            super.onCreate(bundle)
            setContentView(R.layout.activity_splash)
            EdgeToEdgeHelper.apply(this)
            try {
                val window = this.window
                val decorView = window.decorView
                // hide navigation and go fullscreen
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                // On API 28 and above, SHORT_EDGES lets the splash draw into a display cutout
                // area.
                if (Build.VERSION.SDK_INT >= 28) {
                    val attributes = window.attributes
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    window.attributes = attributes
                }
            } catch (e: Exception) {
                ActivityLogger.logErrorReport("splash updateSystemBars error :", e, true)
            }
            // The system display metrics give the whole screen size, and each image is requested
            // at exactly that size through override.
            val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
            val widthPixels = displayMetrics.widthPixels
            val heightPixels = displayMetrics.heightPixels
            ivBg = findViewById<ImageView>(R.id.ivBackground)
            ivFg = findViewById<ImageView>(R.id.ivForeground)
            ivBg.visibility = View.GONE
            ivFg.visibility = View.GONE

            val sizedOptions = DefaultRequestOptions().override(widthPixels, heightPixels)
            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, with no alpha. For
            // example, a 1080x2400 screen needs 5,184,000 bytes instead of 10,368,000. Hardware
            // bitmaps are also disabled.
            val decodeFormat = DecodeFormat.PREFER_RGB_565
            val formatOptions = sizedOptions.set(Downsampler.DECODE_FORMAT, decodeFormat).set(GifOptions.DECODE_FORMAT, decodeFormat)
            val noHardwareOptions = formatOptions.set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
            val downsampleStrategy = DownsampleStrategy.DEFAULT
            val strategyOption = DownsampleStrategy.OPTION
            Preconditions.checkNotNull(downsampleStrategy, "Argument must not be null")
            val cachedOptions = (noHardwareOptions.set(strategyOption, downsampleStrategy)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            // Animated resources are shown as a still frame.
            val requestOptions = cachedOptions.set(GifOptions.DISABLE_ANIMATION, true)
            // With a config Index, DefaultLanguage "GUJ" (case-insensitive) picks intro_fg_5 and
            // anything else picks the _hin variant. Without an Index, the language manager
            // decides, using a case-sensitive comparison.
            val indexEmpty = ConfigManager.getInstance().isIndexEmpty()
            val resourceId: Int?
            if (!indexEmpty) {
                resourceId = if (ConfigManager.getInstance().config.DefaultLanguage.equals("GUJ", true)) {
                    R.drawable.intro_fg_5
                } else {
                    R.drawable.intro_fg_5_hin
                }
            } else {
                CTLangManager.getInstance()
                resourceId = if (!CTLangManager.hasLanguageSet()) {
                    // With no language set, no image is loaded and both views stay GONE.
                    null
                } else {
                    if (CTLangManager.getInstance().language == "GUJ") R.drawable.intro_fg_5 else R.drawable.intro_fg_5_hin
                }
            }
            if (resourceId != null) {
                val foregroundResId = resourceId.toInt()
                val backgroundRequest = Glide.with(this).load(R.drawable.intro_bg).apply(requestOptions)
                val backgroundBuilder = backgroundRequest.centerCrop()
                backgroundBuilder.into(ivBg)
                val foregroundRequest = Glide.with(this).load(foregroundResId).apply(requestOptions)
                // Only the foreground has a listener. Both views become visible together on
                // success or failure. Returning false lets Glide still apply the result to the
                // target.
                val foregroundBuilder = foregroundRequest.fitCenter().listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        ivBg.visibility = View.VISIBLE
                        ivFg.visibility = View.VISIBLE
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        ivBg.visibility = View.VISIBLE
                        ivFg.visibility = View.VISIBLE
                        return false
                    }
                })
                foregroundBuilder.into(ivFg)
            }
            // The observer is registered before the handler is launched. The bundle may be null
            // when the intent lacks "al_applink_data".
            val appLinkResult = appLinkViewModel.resultLiveData
            val dispatchAction = ResponseDispatchAction(this, 0)
            appLinkResult.observe(this, Observer(dispatchAction))
            val bundleExtra = intent.getBundleExtra("al_applink_data")
            appLinkViewModel.viewModelScope.launch(block = HandleAppLinkBlock(appLinkViewModel, bundleExtra))
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("splash onCreate error :", e, true)
            sendToAnotherActivity()
        }
    }

    override fun onStop() {
        try {
            super.onStop()
            val backgroundManager = Glide.with(this)
            // Clearing the requests releases the loaded images while the activity is not visible.
            // The dialog is dismissed as well.
            backgroundManager.clear(ivBg)
            val foregroundManager = Glide.with(this)
            foregroundManager.clear(ivFg)
            dismissProgressDialog()
        } catch (e: Exception) {
            ActivityLogger.logErrorReport("splash onDestroy error :", e, true)
        }
    }

    companion object {
        // Read by SplashInitTask and SplashLanguageTask before they touch the screen.
        @JvmField
        var initialIndex = 0
    }
}
