package app.nav

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.g0_2
import androidx.lifecycle.j0_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.r0_2
import app.bundle.create
import app.navigation.NavDestination
import app.navigation.NavEntryState
import app.navigation.ViewModelStoreProvider
import app.savedstate.SavedStateController
import app.savedstate.SavedStateRestarter
import app.savedstate.impl.SavedStateControllerImpl

/**
 * Back stack entry built from a [NavEntryState], holding its destination, arguments,
 * saved state and lifecycle.
 */
class NavEntry(val entry: NavEntryState) {
    /**
     * Set by the first updateLifecycle call, so attaching and restoring saved state run once per
     * entry.
     */
    var savedStateRestored = false

    val destination: NavDestination?

    val arguments: Bundle?

    var maxState: Lifecycle.State

    val viewModelStore: ViewModelStoreProvider?

    val route: String?

    val savedState: Bundle?

    val savedStateController: SavedStateController

    val lifecycleRegistry: LifecycleRegistry

    var currentState: Lifecycle.State

    val viewModel: n0_2

    init {
        this.destination = entry.destination
        this.arguments = entry.arguments
        this.maxState = entry.maxState
        this.viewModelStore = entry.viewModelStore
        this.route = entry.route
        this.savedState = entry.savedState
        val controllerImpl = SavedStateControllerImpl(entry, SavedStateRestarter(entry))
        this.savedStateController = SavedStateController(controllerImpl)
        val viewModelLazy = lazy(NavEntryViewModelSupplier())
        this.lifecycleRegistry = LifecycleRegistry(entry)
        // The entry starts at INITIALIZED; updateLifecycle caps it at maxState later.
        this.currentState = Lifecycle.State.INITIALIZED
        // Reading value here resolves the lazy during construction, so viewModel always exists
        // once the entry does.
        this.viewModel = viewModelLazy.value
        // Created but not kept
        lazy(NavEntryFactory())
    }

    /**
     * Returns a copy of the arguments bundle, or null when there are no arguments.
     */
    fun copyArguments(): Bundle? {
        val src = arguments ?: return null
        // A new bundle gets the arguments' mappings, so adding or removing keys in the result
        // leaves arguments unchanged.
        return create().apply { putAll(src) }
    }

    /**
     * Restores the saved state on the first call, then moves the lifecycle to the
     * lower of [maxState] and [currentState].
     */
    fun updateLifecycle() {
        if (!savedStateRestored) {
            // Attach runs before restore below, and the flag is set before restore runs.
            savedStateController.impl.attach()
            savedStateRestored = true

            if (viewModelStore != null) {
                // Runs only when the entry has a view model store.
                j0_2.b(entry)
            }

            savedStateController.restore(savedState)
        }

        // The lower ordinal wins, so the entry never goes above maxState: maxState STARTED with
        // currentState RESUMED gives STARTED.
        val targetState =
            if (maxState.ordinal < currentState.ordinal) {
                maxState
            } else {
                currentState
            }

        this.lifecycleRegistry.setCurrentState(targetState)
    }

    /**
     * Returns a text representation of this entry that includes the destination.
     *
     * @return String in format "ClassName(route) destination=destinationInfo"
     */
    override fun toString(): String = "${NavEntryState::class.simpleName}($route) destination=$destination"

    /**
     * The ViewModel created for a saved state handle of this entry.
     */
    class SavedStateViewModel(
        handle: g0_2,
    ) : r0_2()
}
