package app.inbox

import com.miraren.preference.CTPrefManager

/**
 * Whether the banner item was marked read (MarkItemReadAction). The mark is kept in the banner
 * preferences under "banner_read_<id>", as the banner rotation state is; run on IO.
 */
object IsItemReadCheck {
    operator fun invoke(itemId: Int): Boolean {
        return CTPrefManager().getPref(false, "banner_read_$itemId")
    }
}
