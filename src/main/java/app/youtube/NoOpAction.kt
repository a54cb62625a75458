/*
 * A function object that does nothing, used as the initial pending action before a real one is
 * assigned.
 */
package app.youtube

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
