/*
 * Zero-argument function that hands back its AgeWiseResultFragment as the ViewModelStoreOwner on
 * every call.
 */
package com.miraren.matrimony

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class FragmentOwnerProviderAlt(
    private val fragment: AgeWiseResultFragment
) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return fragment
    }
}
