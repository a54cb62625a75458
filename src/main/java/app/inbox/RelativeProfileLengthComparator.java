package app.inbox;

import com.miraren.model.json.GetJSONResponseHelper;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class RelativeProfileLengthComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((GetJSONResponseHelper.RelativeProfileLength) first).Length, ((GetJSONResponseHelper.RelativeProfileLength) second).Length);
    }
}
