package app.inbox

import com.miraren.preference.CTPrefManager

/**
 * Marks the banner item read in the banner preferences ("banner_read_<id>"), which
 * IsItemReadCheck reads; run on IO.
 */
object MarkItemReadAction {
    operator fun invoke(itemId: Int) {
        CTPrefManager().setPref(true, "banner_read_$itemId")
    }
}
