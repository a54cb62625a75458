/*
 * Hands out its value at most once: the first successful take marks it consumed, and later calls
 * return null. takeIfTag also needs an equal tag, unless the stored tag is null. A tag mismatch
 * returns null without consuming the value.
 */
package com.miraren.auth;

public final class OneShotValue<T> {
    public final T value;
    public final String tag;
    public boolean consumed;

    public OneShotValue(T value, String tag) {
        this.value    = value;
        this.tag      = tag;
        this.consumed =  false;
    }

    public final T take() {

        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.value;
    }

    public final T takeIfTag(String tag) {
        if (
                this.consumed ||
                (this.tag != null && !this.tag.equals(tag))
         ) {
            return null;
        }

        this.consumed = true;
        return this.value;
    }

}
