/*
 * Zero-argument function that resolves the lazy ViewModelStoreOwner when called and returns that
 * owner's default creation extras when it has a default factory, otherwise CreationExtras.Empty.
 */
package com.miraren.matrimony

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class CreationExtrasProducerAlt(
    private val owner: Lazy<ViewModelStoreOwner>
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        val storeOwner = owner.value
        var extras: CreationExtras = CreationExtras.Empty
        if (storeOwner is HasDefaultViewModelProviderFactory) {
            extras = storeOwner.defaultViewModelCreationExtras
        }
        return extras
    }
}
