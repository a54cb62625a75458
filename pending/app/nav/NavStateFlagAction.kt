package app.nav

import app.navigation.NavEntryState
import kotlin.jvm.internal.Ref

/**
 * Marks both flags and pops each given entry from the back stack through [navigator].
 */
class NavStateFlagAction(
    private val entryPopped: Ref.BooleanRef,
    private val anyEntryPopped: Ref.BooleanRef,
    private val navigator: Navigator,
    private val saveState: Boolean,
    private val savedEntries: NavEntries,
) : (NavEntryState) -> Unit {
    override operator fun invoke(entry: NavEntryState) {
        entryPopped.element = true
        // Both flags are set before the pop, so they read true even if popFromBackStack throws.
        anyEntryPopped.element = true
        navigator.popFromBackStack(entry, saveState, savedEntries)
    }
}
