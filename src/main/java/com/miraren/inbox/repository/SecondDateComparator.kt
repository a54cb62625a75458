/*
 * Sorts numeric ids newest first by parsing the second date string of each id's pair. Ids missing
 * from the map and null dates count as 0, so they sort last.
 */
package com.miraren.inbox.repository

import java.text.SimpleDateFormat

class SecondDateComparator(private val map: Map<Long, Pair<*, *>>, private var dateFormat: SimpleDateFormat) : Comparator<Any>
{
    override fun compare(o1: Any?, o2: Any?): Int
    {
        // o2 and o1 are read in swapped order, which is what makes the order descending; a string
        // that cannot be parsed throws ParseException.
        val t1 = (map[(o2 as Number).toLong()]?.second)?.let {dateFormat.parse(it as String)}?.time ?: 0L
        val t2 = (map[(o1 as Number).toLong()]?.second)?.let {dateFormat.parse(it as String)}?.time ?: 0L

        return compareValues(t1, t2)
    }
}
