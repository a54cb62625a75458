package view.tree

import android.view.View
import android.view.ViewGroup

/**
 * This view followed by all of its descendants, depth-first.
 */
val View.allViews: Sequence<View>
    get() = sequence {
        // The root comes first, even when it has no children.
        yield(this@allViews)
        if (this@allViews is ViewGroup) {
            yieldAll(TreeIterator(ViewGroupIterator(this@allViews), ViewGroupMapper))
        }
    }
