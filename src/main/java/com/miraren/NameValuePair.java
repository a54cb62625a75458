/*
 * Holds a name, a value and an optional image resource id. Equality and hashing use only the name
 * and the value, and toString returns just the name.
 */
package com.miraren;

public class NameValuePair {
    private String Value, Name;
    private int imageResId;

    public NameValuePair() {
    }

    public NameValuePair(String name, String value) {
        Name = name;
        Value = value;
    }

    public NameValuePair(String name, String value, int imageResId) {
        Name = name;
        Value = value;
        this.imageResId = imageResId;
    }

    public String getValue() {
        return Value;
    }

    public String getName() {
        return Name;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    @Override
    public String toString() {
        return this.Name;
    }

    @Override
    public boolean equals(Object c) {
        // The value is compared first and then the name; imageResId is ignored, so two pairs that
        // differ only in image are equal.
        if(c instanceof NameValuePair)
        {
            NameValuePair rhs =(NameValuePair) c;

            if(rhs.getValue().equals(this.Value) )
            {
                if (rhs.getName().equals(this.Name) )
                    return true;
            }

        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, and the fields are combined with a factor of 31, matching the two
        // fields used by equals.
        int result = Value != null ? Value.hashCode() : 0;
        result = 31 * result + (Name != null ? Name.hashCode() : 0);
        return result;
    }
}
