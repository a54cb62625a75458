/*
 * Orders RelativeProfileLength entries by Length ascending, then by SourceProfileID ascending. For
 * example, (Length 3, ID 9) sorts after (3, 4) and before (4, 1). Any other element type throws
 * ClassCastException.
 */
package app.feed;

import com.miraren.model.json.GetJSONResponseHelper;

import java.util.Comparator;

public final class RelativeProfileLengthComparator2 implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        GetJSONResponseHelper.RelativeProfileLength relativeProfileLength = (GetJSONResponseHelper.RelativeProfileLength) obj;
        GetJSONResponseHelper.RelativeProfileLength relativeProfileLength2 = (GetJSONResponseHelper.RelativeProfileLength) obj2;
        int compare = Integer.compare(relativeProfileLength.Length, relativeProfileLength2.Length);
        if (compare != 0) {
            return compare;
        }
        return Long.compare(relativeProfileLength.SourceProfileID, relativeProfileLength2.SourceProfileID);
    }
}
