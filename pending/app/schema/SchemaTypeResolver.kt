/*
 * Overrides the three Schema lookups, none of which resolves anything, and points all five map
 * fields at the one x_2.i object.
 */
package app.schema

import ob.x_2

class SchemaTypeResolver : Schema() {
    val classMap: x_2 = x_2.i
    val instanceMap: x_2 = classMap
    val instanceDefaultMap: x_2 = instanceMap
    val nameMap: x_2 = instanceDefaultMap
    val nameDefaultMap: x_2 = nameMap

    // Nothing is registered, so every lookup resolves to null.
    override fun <T : Any> a(kClass: hc.c_2<T>, list: List<xc.a_2<*>>): xc.a_2<T>? {
        return null
    }

    override fun <T : Any> b(kClass: hc.c_2<in T>, instance: T): xc.a_2<*>? {
        // kClass.b(instance) is called, yet both outcomes give null.
        if (!kClass.b(instance)) {
            return null
        }
        return null
    }

    override fun <T : Any> c(kClass: hc.c_2<in T>, value: String): xc.a_2<*>? {
        return null
    }
}
