package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStoreImpl
import kotlin.jvm.internal.Ref

class CorruptionHandlerStep(val newData: Ref.ObjectRef<Any?>, val store: DataStoreImpl<Any?>, val version: Ref.IntRef) {
    suspend fun invoke(): Unit {
        // If j() throws, newData keeps its earlier value, and that value is what k() rewrites.
        try {
            newData.element = store.j()
            // The version is set only after j() succeeds, so both refs describe the same read.
            version.element = store.h().b()
        } catch (ex: CorruptionException) {
            // rewrite the last value read so the store is usable again
            version.element = store.k(newData.element, true)
        }
    }
}
