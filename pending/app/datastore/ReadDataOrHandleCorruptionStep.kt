/*
 * Wraps store.j() in an e_2 with its hash code (zero for null) and a version.
 */
package app.datastore

import androidx.datastore.core.DataStoreImpl
import app.datastore.e_2

class ReadDataOrHandleCorruptionStep(val store: DataStoreImpl<Any?>, val transform: Int) {
    suspend fun invoke(shouldTriggerCorruptionException: Boolean): e_2<Any?> {
        val data = store.j()
        // The version comes from store.h().b() only when the flag is set.
        val version = if (!shouldTriggerCorruptionException) {
            transform
        } else {
            store.h().b()
        }
        return e_2(data, data?.hashCode() ?: 0, version)
    }
}
