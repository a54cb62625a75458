package app.inbox;

public final class RelativeNameInfo {
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof RelativeNameInfo;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        throw new NullPointerException();
    }

    @Override
    public final String toString() {
        return "RelativeNameInfo(nameEnglish=null, nameNative=null)";
    }
}
