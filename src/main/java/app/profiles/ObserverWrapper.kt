/*
 * Adapts a lambda to LiveData's Observer and exposes it as the function delegate, so two wrappers
 * around the same lambda compare equal and share a hash code.
 */
package app.profiles

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any>, FunctionAdapter {
    override fun onChanged(t: Any) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode() = function.hashCode()
}
