package view.tree

import android.view.View
import android.view.ViewGroup

/**
 * Returns an iterator over the children of a [ViewGroup], or null for any other [View].
 */
val ViewGroupMapper: (View) -> Iterator<View>? = { view ->
    if (view is ViewGroup) ViewGroupIterator(view) else null
}
