package app.feed2

import com.miraren.ActivityLogger as ErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Coordinates the animations of all registered banners so that only one banner
 * animates at a time: scrolling pauses them all, and once scrolling settles the
 * banners are animated one after another.
 */
object ScrollBannerAnimationCoordinator {

    /**
     * A banner that takes part in the coordinated animation.
     */
    interface AnimatedBanner {
        val bannerId: String
        val position: Int
        fun isAnimatable(): Boolean
        fun startAnimation(seekTo: Int, onDone: AnimationCompleteAction): Boolean
        fun pause(): Boolean
        fun seekTo(progressMs: Int)
        /** Adapter whose animation state is reset on stop. */
        val holder: ScrollBannerIdAdapter?
    }

    /** All currently registered animated banners. */
    val banners = mutableListOf<AnimatedBanner>()

    /** Whether the coordinator has an active animation in progress */
    var isAnimating = false

    /** Index of next banner to animate */
    var nextIndex = 0

    /** Job of the delayed start of the next animation */
    var animationJob: Job? = null

    /** Incremented on every new run; completion callbacks of older runs are ignored */
    var generation = 0L

    /** The banner that was last played — used to restore its progress on stop */
    var lastBannerId: String? = null

    /** Scope in which the next animation is scheduled */
    var scope: CoroutineScope? = null

    /** Reset to -1 when the animation stops. */
    var activePosition = -1

    @JvmField val seenBanners = mutableSetOf<Any>()

    /**
     * Called when scroll settles (IDLE).
     * Pauses all banners and, unless already running, animates them in order from the first.
     */
    fun onScrollIdle() {
        val all = banners
        try {
            // Pause every banner
            for (i in all.indices) {
                val banner = all[i]
                banner.isAnimatable()
                banner.pause()
            }
            // Pausing comes before this check, so every idle event pauses all banners even while a
            // run continues.
            if (isAnimating) return // don't restart if already running

            // Completion callbacks carry the generation they were created with; bumping it here
            // turns callbacks of earlier runs into no-ops.
            generation++

            // Start from the first banner each time scrolling stops.
            nextIndex = 0

            lastBannerId = null
            isAnimating = true
            animateNext()
        } catch (e: Exception) {
            ErrorLogger.logErrorReport(
                "ScrollBannerAnimationCoordinator onScrollIdle error:", e, true
            )
            isAnimating = false
        }
    }

    /**
     * Starts the first animatable banner at or after nextIndex, wrapping to 0, and tries each
     * index at most once. Example: 3 banners, nextIndex 2, banner 2 not animatable, so banner 2 is
     * tried and then banner 0. If none starts, the run stops.
     */
    fun animateNext() {
        val all = banners
        try {
            val total = all.size
            if (total == 0) {
                stopAnimation()
                return
            }

            // Find next valid banner to animate
            for (attempt in 0 until total) {
                if (nextIndex >= total) {
                    nextIndex = 0
                }
                val banner = all.getOrNull(nextIndex)
                if (banner == null) {
                    nextIndex++
                    continue
                }
                if (!banner.isAnimatable()) {
                    nextIndex++
                    continue
                }
                val pos = banner.position
                if (pos < 0) {
                    nextIndex++
                    continue
                }

                // Track which banner was last animated (for restoring its progress on stop)
                lastBannerId = banner.bannerId

                // Captured so this run's callback is ignored once onScrollIdle starts a new run.
                val nextRun = generation
                val started = banner.startAnimation(pos, AnimationCompleteAction(nextRun))
                // Whether or not startAnimation succeeded, advance past this banner so the
                // next attempt picks up the next one.
                nextIndex++
                if (started) {
                    return // wait for this animation to complete before advancing
                }
                // Fall through: try the next banner immediately.
            }

            // Reached only when every banner was skipped or failed to start.
            stopAnimation()

        } catch (e: Exception) {
            ErrorLogger.logErrorReport(
                "ScrollBannerAnimationCoordinator animateNext error:", e, true
            )
            stopAnimation()
        }
    }

    /**
     * Stop all animation and reset state.
     */
    @JvmStatic fun stopAnimation() {
        try {
            animationJob?.cancel()
            animationJob = null

            // Seek the last played banner back to its saved progress.
            val lastId = lastBannerId
            if (lastId != null) {
                val lastBanner = banners.firstOrNull { it.bannerId == lastId }
                val last = lastBanner?.holder
                val startPos = last?.savedProgress ?: -1
                // Only a positive saved progress is restored; -1 and 0 leave the banner as it is.
                if (startPos > 0 && lastBanner != null) {
                    lastBanner.seekTo(startPos)
                }
            }

            isAnimating = false
            nextIndex = 0
            lastBannerId = null
            activePosition = -1

            // Reset the animation state of every banner's adapter.
            for (banner in banners) {
                try {
                    // Caught per banner so one failing holder does not stop the reset of the rest.
                    banner.holder?.let { it.animationActive = false; it.animatingBanner = null; it.savedProgress = -1 }
                } catch (e: Exception) { /* ignore */ }
            }
        } catch (e: Exception) {
            ErrorLogger.logErrorReport(
                "ScrollBannerAnimationCoordinator stopAnimation error:", e, true
            )
        }
    }

}
