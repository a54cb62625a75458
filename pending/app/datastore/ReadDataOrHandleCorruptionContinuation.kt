/*
 * Forwards readDataOrHandleCorruption to the wrapped store, passing callerIsActive unchanged and
 * returning its result.
 */
package app.datastore

import androidx.datastore.core.DataStoreImpl

class ReadDataOrHandleCorruptionContinuation(val store: DataStoreImpl<Any?>) {
    suspend fun readDataOrHandleCorruption(callerIsActive: Boolean): Any? {
        return store.readDataOrHandleCorruption(callerIsActive)
    }
}
