/*
 * Extension that restores the same immersive flags on CTIntroActivity's window after a 1000 ms
 * pause.
 */
package com.miraren.ui

import android.view.View
import kotlinx.coroutines.delay

suspend fun CTIntroActivity.hideSystemUiAfterDelay() {
    delay(1000L)
    val mDecorView: View = window.decorView
    mDecorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
}
