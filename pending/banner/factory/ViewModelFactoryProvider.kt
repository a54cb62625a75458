/*
 * Function object that ignores its argument and returns a ContextBoundFactory built from the
 * context given to the constructor.
 */
package banner.factory

import android.content.Context

class ViewModelFactoryProvider(private val context: Context) :
    (Context) -> ContextBoundFactory {
    override fun invoke(p1: Context) = ContextBoundFactory(context)
}
