package app.feed2

import com.miraren.ActivityLogger as ErrorLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Called when a banner finishes its animation. Starts the next banner after a
 * 1-second delay.
 */
class AnimationCompleteAction(
    val expectedId: Long
) : () -> Unit {
    override fun invoke() {
        try {
            // Ignore callbacks of an earlier run or arriving after the animation stopped.
            if (expectedId != ScrollBannerAnimationCoordinator.generation) return
            if (!ScrollBannerAnimationCoordinator.isAnimating) return

            // Clear the saved progress of the banner that just finished
            val doneId = ScrollBannerAnimationCoordinator.lastBannerId
            if (doneId != null) {
                val banner = ScrollBannerAnimationCoordinator.banners
                    .firstOrNull { it.bannerId == doneId }
                // -1 means no saved progress; stopAnimation seeks only when the saved progress is
                // above 0.
                banner?.holder?.savedProgress = -1
            }

            // Cancel any pending delayed start so at most one next-animation job is scheduled at a
            // time.
            ScrollBannerAnimationCoordinator.animationJob?.cancel()
            // With a null scope no job is created and nothing is scheduled.
            ScrollBannerAnimationCoordinator.animationJob = ScrollBannerAnimationCoordinator.scope?.launch(Dispatchers.Main) {
                delay(1000)
                ScrollBannerAnimationCoordinator.animateNext()
            }
        } catch (e: Exception) {
            ErrorLogger.logErrorReport(
                "ScrollBannerAnimationCoordinator onAnimationComplete error:", e, true
            )
            // Any failure ends the whole run and resets the shared state.
            ScrollBannerAnimationCoordinator.stopAnimation()
        }
    }
}
