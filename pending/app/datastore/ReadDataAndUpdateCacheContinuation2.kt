/*
 * Runs one cache-updating read on the given DataStoreImpl and returns the resulting State paired
 * with true. Any Throwable from the read is turned into a ReadException State instead of
 * propagating, and the flag is true on both paths.
 */
package app.datastore

import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.ReadException
import androidx.datastore.core.State

private class ReadDataAndUpdateCacheContinuation2 {
    private val store: DataStoreImpl<Any>

    constructor(store: DataStoreImpl<Any>) {
        this.store = store
    }

    suspend fun readDataAndUpdateCache(): Pair<State<Any>, Boolean> {
        return try {
            val data = store.g(true) as State<Any>
            Pair(data, true)
        } catch (e: Throwable) {
            // A failed read is kept as a state together with the current version
            Pair(
                ReadException(e, store.h().b()),
                true
            )
        }
    }
}
