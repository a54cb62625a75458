/*
 * Returns the store's read result paired with callerIsActive, turning any thrown failure into an
 * n1_2 rather than propagating it.
 */
package app.datastore

import androidx.datastore.core.DataStoreImpl
import app.datastore.n1_2
import app.datastore.z1_2

class ReadDataAndUpdateCacheContinuation(val store: DataStoreImpl<Any?>, val transform: Int) {
    suspend fun invoke(callerIsActive: Boolean): Pair<z1_2<Any?>, Boolean> {
        val state: z1_2<Any?> = try {
            store.readDataOrHandleCorruption(callerIsActive) as z1_2<Any?>
        } catch (throwable: Throwable) {
            // Inactive callers record transform as the version; active ones read it from
            // store.h().b().
            if (!callerIsActive) {
                n1_2(throwable, transform)
            } else {
                val updateScope = store.h()
                n1_2(throwable, updateScope.b())
            }
        }
        return Pair(state, callerIsActive)
    }
}
