package app.nav

import android.os.Bundle
import app.navigation.NavEntryState
import kotlin.jvm.internal.Ref

/**
 * Adds each given entry to the back stack together with the entries of [entryList]
 * from [startIndex] up to and including it, then moves [startIndex] past it.
 */
class NavStateListAction(
    private val restoreFlagSet: Ref.BooleanRef,
    private val entryList: ArrayList<NavEntryState>,
    private val startIndex: Ref.IntRef,
    private val navigator: Navigator,
    private val args: Bundle?,
) : (NavEntryState) -> Unit {
    override operator fun invoke(entry: NavEntryState) {
        restoreFlagSet.element = true
        val index = entryList.indexOf(entry)
        val entries: List<NavEntryState> =
            if (index != -1) {
                // Takes the entries from startIndex through this entry. With startIndex 0 and
                // index 2 that is entries 0, 1 and 2, and startIndex becomes 3.
                val subList = entryList.subList(startIndex.element, index + 1)
                startIndex.element = index + 1
                subList
            } else {
                // An entry missing from entryList is added alone, and startIndex stays where it
                // was.
                emptyList()
            }
        val navDestination = entry.destination
        navigator.addToBackStack(navDestination, args, entry, entries)
    }
}
