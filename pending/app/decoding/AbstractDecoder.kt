/*
 * Provides a base decoder in which every field read, whatever its frame, descriptor or field
 * index, is answered from one current value through the get methods. Subclasses must supply int,
 * long, byte and short values. The other primitive getters throw a SerializationException unless
 * they are overridden. Nested and object reads hand back this same instance, so an adapter's
 * deserialize pulls its values out of it in turn.
 */
package app.decoding

import adapters.TypeAdapter
import descriptors.FieldDescriptor
import kotlinx.serialization.SerializationException
import structure.Frame

@Suppress("EXPERIMENTAL_API_USAGE", "UNCHECKED_CAST")
public abstract class AbstractDecoder : ValueHolder, ValueReader {

    /**
     * Typed as Nothing so each getter below can use it as its whole body and still satisfy its own
     * return type.
     */
    fun throwUnsupported(): Nothing =
        throw SerializationException("${this::class} can't retrieve untyped values")

    abstract override fun getInt(): Int
    abstract override fun getLong(): Long
    abstract override fun getBytes(): Byte
    abstract override fun getShort(): Short

    override fun getBoolean(): Boolean {
        throwUnsupported()
    }

    override fun getChar(): Char {
        throwUnsupported()
    }

    override fun getFloat(): Float {
        throwUnsupported()
    }

    override fun getDouble(): Double {
        throwUnsupported()
    }

    override fun getString(): String {
        throwUnsupported()
    }

    /**
     * The adapter receives this decoder as its source and reads its parts back through these same
     * getters.
     */
    override fun <T> getObject(adapter: TypeAdapter<T>): T {
        return adapter.deserialize(this)
    }

    override fun getReader(descriptor: FieldDescriptor): ValueReader {
        return this
    }

    override fun reset(descriptor: FieldDescriptor) {
    }

    // A non-nullable type without a not-null mark yields null
    final override fun <T : Any> readNullableObject(
        descriptor: FieldDescriptor,
        field: Int,
        deserializer: TypeAdapter<T?>,
        previousValue: T?
    ): T? {
        // field and previousValue are ignored; with isSet left at its default of true, getObject
        // is always called.
        return if (!deserializer.descriptor.isNullable && !isSet()) null else getObject(deserializer)
    }

    override fun <T> readObject(
        descriptor: FieldDescriptor,
        field: Int,
        deserializer: TypeAdapter<T>,
        previousValue: T?
    ): T {
        return getObject(deserializer)
    }

    override fun scoped(descriptor: FieldDescriptor): ValueHolder {
        return this
    }

    /**
     * The child descriptor picked by field goes to scoped, which by default returns this, so the
     * decoder itself does not change.
     */
    final override fun readNested(frame: Frame, field: Int): ValueHolder {
        return scoped(frame.child(field))
    }

    override fun isSet(): Boolean {
        return true
    }


    /**
     * Frame and field index are dropped, so values come out in call order rather than by position;
     * the same holds for each read method below.
     */
    final override fun readBoolean(frame: Frame, field: Int): Boolean {
        return getBoolean()
    }

    final override fun readByte(frame: Frame, field: Int): Byte {
        return getBytes()
    }

    final override fun readShort(frame: Frame, field: Int): Short {
        return getShort()
    }

    final override fun readInt(descriptor: FieldDescriptor, field: Int): Int {
        return getInt()
    }

    final override fun readLong(descriptor: FieldDescriptor, field: Int): Long {
        return getLong()
    }

    final override fun readFloat(frame: Frame, field: Int): Float {
        return getFloat()
    }

    final override fun readDouble(frame: Frame, field: Int): Double {
        return getDouble()
    }

    final override fun readChar(frame: Frame, field: Int): Char {
        return getChar()
    }

    final override fun readString(descriptor: FieldDescriptor, field: Int): String {
        return getString()
    }
}
