package app.state.copy;

import java.util.LinkedHashMap;

public final class CopiedMapArgs extends ArgsMap {
    public CopiedMapArgs(ArgsMap origin) {
        LinkedHashMap v = origin.values;
        // Entries are copied into this map, so later puts here leave origin's map unchanged.
        this.values.putAll(v);
    }

    @Override
    public final <T> T get(ArgsKey<T> key) {
        return (T) this.values.get(key);
    }

    // Starts from a copy of the empty argument map.
    public CopiedMapArgs(Object marker) {
        this(ArgsMap.Empty.INSTANCE);
    }
}
