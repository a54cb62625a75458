/*
 * Zero-argument function that forwards to the wrapped FragmentOwnerProviderAlt and returns its
 * result as a ViewModelStoreOwner.
 */
package com.miraren.matrimony

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ViewModelOwnerProviderAlt(
    private val ownerProvider: FragmentOwnerProviderAlt
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return ownerProvider.invoke() as ViewModelStoreOwner
    }
}
