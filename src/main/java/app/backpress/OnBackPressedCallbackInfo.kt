/*
 * Pairs a back-press callback with an optional lifecycle owner and gives the pair value equality,
 * so two instances match only when both the callback and the owner are equal.
 */
package app.backpress

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LifecycleOwner

class OnBackPressedCallbackInfo(
    val owner: LifecycleOwner?,
    val callback: OnBackPressedCallback
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnBackPressedCallbackInfo) return false

        if (callback != other.callback) return false
        if (owner != other.owner) return false
        return true
    }

    override fun hashCode(): Int {
        // With a null owner nothing is added, so the hash is just the callback hash times 31.
        var result = callback.hashCode() * 31
        result += owner?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        return "OnBackPressedCallbackInfo(callback=$callback, owner=$owner)"
    }
}
