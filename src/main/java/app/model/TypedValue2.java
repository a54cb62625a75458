package app.model;

/**
 * Pairs a raw value with an int type tag; both fields stay mutable.
 */
public final class TypedValue2 {
    public int type;
    public Object value;

    public TypedValue2(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
