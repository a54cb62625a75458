/*
 * Registers a MappingFunction initializer for NavEntry.SavedStateViewModel on a fresh StateBuilder
 * and returns whatever build() produces.
 */
package app.nav

import app.inbox.MappingFunction
import app.state.copy.StateBuilder

/**
 * Builds the factory that creates [NavEntry.SavedStateViewModel] instances.
 */
class NavEntryFactory : () -> Any? {
    override operator fun invoke(): Any? {
        val builder = StateBuilder()
        builder.addInitializer(NavEntry.SavedStateViewModel::class, MappingFunction())
        return builder.build()
    }
}
