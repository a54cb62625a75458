/*
 * Holds one named group of scroll banner ids, with optional headings and a flag to hide the
 * header.
 */
package app.inbox

data class ScrollBannerGroupData(
    val groupName: String,
    val groupNameNative: String?,
    val bannerIds: List<Int>,
    val groupHeadingENG: String = "",
    val groupHeadingGUJ: String = "",
    val hideHeader: Boolean = false
)
