/*
 * Orders RelativeProfileLength values by Length ascending, with ties broken by SourceProfileID
 * ascending. For (3, 20) against (3, 10) it returns a positive value, so (3, 10) sorts first. Any
 * other type throws ClassCastException.
 */
package app.feed;

import com.miraren.model.json.GetJSONResponseHelper;

import java.util.Comparator;

public final class RelativeProfileLengthComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        GetJSONResponseHelper.RelativeProfileLength v1 = (GetJSONResponseHelper.RelativeProfileLength) o1;
        GetJSONResponseHelper.RelativeProfileLength v2 = (GetJSONResponseHelper.RelativeProfileLength) o2;

        int i = Integer.compare(v1.Length, v2.Length);
        if (i == 0) {
            return Long.compare(v1.SourceProfileID, v2.SourceProfileID);
        }
        return i;
    }
}
