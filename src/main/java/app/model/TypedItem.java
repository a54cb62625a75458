/*
 * Pairs an int type tag with a value of any class.
 */
package app.model;

public final class TypedItem {
    public int type;
    public Object value;

    public TypedItem(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
