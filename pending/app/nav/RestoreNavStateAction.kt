package app.nav

import android.os.Bundle
import app.navigation.NavDestination
import app.navigation.NavEntryState
import kotlin.jvm.internal.Ref

/**
 * Marks [entryAdded] and adds each given entry to the back stack through [navigator],
 * with no further entries.
 */
class RestoreNavStateAction(
    private val entryAdded: Ref.BooleanRef,
    private val navigator: Navigator,
    private val destination: NavDestination,
    private val args: Bundle?,
) : (NavEntryState) -> Unit {
    override operator fun invoke(entry: NavEntryState) {
        entryAdded.element = true
        // The empty list means only this entry is added, with none of the entries before it.
        navigator.addToBackStack(destination, args, entry, emptyList())
    }
}
