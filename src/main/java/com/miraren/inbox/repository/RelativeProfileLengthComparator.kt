/*
 * Orders RelativeProfileLength items by their Length, ascending, using compareValues, which ranks
 * a null below any value.
 */
package com.miraren.inbox.repository

import com.miraren.model.json.GetJSONResponseHelper

class RelativeProfileLengthComparator : Comparator<GetJSONResponseHelper.RelativeProfileLength> {
    override fun compare(o1: GetJSONResponseHelper.RelativeProfileLength, o2: GetJSONResponseHelper.RelativeProfileLength): Int {
        return compareValues(o1.Length, o2.Length)
    }
}
