/*
 * Suspends on connection.d() and returns whatever it yields as the data.
 */
package app.datastore

import app.datastore.o1_2

class ReadDataStateMachine(val connection: o1_2) {
    suspend fun readData(): Any? = connection.d()
}
