/*
 * Looks up a TypeAdapter for a provider's key, by a string value in the reader's schema or by an
 * instance in the scope's registry, and calls throwNotFound with the key and the value or class
 * name when nothing matches.
 */
package app.registry

import app.decoding.ValueReader
import errors.throwNotFound
import scope.ScopeHost
import types.TypeProvider

fun <T : Any> resolveNamed(
    provider: TypeProvider<T>,
    reader: ValueReader,
    value: String
): TypeAdapter =
    reader.schema.findAdapter(provider.key, value)
        ?: throwNotFound(provider.key, value)

fun resolveByInstance(
    provider: TypeProvider<*>,
    scope: ScopeHost,
    instance: Any
): TypeAdapter =
    scope.registry.findByInstance(provider.key, instance)
        ?: throwNotFound(provider.key, instance::class.simpleName ?: instance::class.toString())
