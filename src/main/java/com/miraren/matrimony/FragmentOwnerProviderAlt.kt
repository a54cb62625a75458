package com.miraren.matrimony

import kotlin.jvm.internal.Lambda

/**
 * Zero-argument lambda that always returns the fragment it was built with.
 */
class FragmentOwnerProviderAlt(
    private val fragment: AgeWiseResultFragment
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return fragment
    }
}
