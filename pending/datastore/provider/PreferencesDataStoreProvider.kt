/*
 * Function object that returns context.storeFile for the configured name with ".preferences_pb"
 * appended, typed only as Any.
 */
package datastore.provider

import android.content.Context
import files.storeFile

class PreferencesDataStoreProvider(
    private val context: Context,
    private val config: PreferencesStoreConfig
) : () -> Any {
    override fun invoke(): Any = context.storeFile(config.name + ".preferences_pb")
}
