/*
 * Resolves the lazy owner on each call and returns that owner's ViewModelStore.
 */
package com.miraren.matrimony

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelStoreProducer(
    private val owner: Lazy<ViewModelStoreOwner>
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return owner.value.viewModelStore
    }
}
