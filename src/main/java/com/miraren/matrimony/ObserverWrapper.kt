/*
 * Adapts a Kotlin function to a LiveData Observer: each value is passed to the function and the
 * result is discarded. Two wrappers are equal when their wrapped functions, exposed through
 * FunctionAdapter, are equal, and hashCode follows the function.
 */
package com.miraren.matrimony

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverWrapper<T>(
    private val function: (T) -> Any?
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == (other as FunctionAdapter).getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
