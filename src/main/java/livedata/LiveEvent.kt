package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A MutableLiveData for one-time events: each value set or posted reaches every observer once.
 * An observer that attaches later, or sees the owner come back to the foreground, does not get
 * the old value again.
 */
class LiveEvent<T> : MutableLiveData<T>() {

    private val wrappers = LinkedHashSet<OnceObserver<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = OnceObserver(observer)
        wrappers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = OnceObserver(observer)
        wrappers.add(wrapper)
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val found = wrappers.firstOrNull { it === observer || it.target === observer }
        if (found != null) {
            wrappers.remove(found)
            super.removeObserver(found)
        } else {
            super.removeObserver(observer)
        }
    }

    override fun setValue(value: T) {
        for (wrapper in wrappers) {
            wrapper.pending = true
        }
        super.setValue(value)
    }

    private class OnceObserver<T>(val target: Observer<T>) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                target.onChanged(value)
            }
        }
    }
}
