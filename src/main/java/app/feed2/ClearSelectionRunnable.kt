package app.feed2

/**
 * Banner animation state shared by every ScrollBannerIdAdapter: the ids whose animation has
 * played once, and the id whose animation was started last (-1 when none).
 */
object ClearSelectionRunnable {

    val playedIds: MutableSet<Int> = HashSet()

    /** True from the start of a banner's animation until stop(). */
    var isActive: Boolean = false

    var currentId: Int = -1
        set(value) {
            field = value
            isActive = value != -1
        }

    /** The running animation is over; its id stays current until release(). */
    fun stop() {
        isActive = false
    }

    /** No banner is current any more. */
    fun release() {
        currentId = -1
    }
}
