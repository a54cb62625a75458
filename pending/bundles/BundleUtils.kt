/*
 * Compares and hashes Android Bundles by content, and binary-searches an offsets table.
 * areBundlesEqual and hashBundle descend into nested Bundles and handle arrays element by element,
 * where plain equals and hashCode would use only identity. findEntryIndex works on an
 * ArrayMapStorage alone.
 */
package bundles

import android.os.Bundle
import app.arrays.ObjectArrays
import app.storage.ArrayMapStorage
import java.util.Arrays

/**
 * Equal sizes plus a matching value for every key of b1 yields true. The first mismatch returns
 * false at once. Nested Bundles are compared by recursion.
 */
fun areBundlesEqual(b1: Bundle, b2: Bundle): Boolean {
    if (b1 === b2) return true
    if (b1.size() != b2.size()) return false

    for (key in b1.keySet()) {
        val v1 = b1.get(key)
        val v2 = b2.get(key)
        // A shared reference or equals covers null against null, strings, boxed numbers and any
        // other type whose equals compares content.
        if (v1 === v2 || v1 == v2) continue
        if (v1 == null || v2 == null) return false

        when {
            v1 is Bundle && v2 is Bundle -> {
                if (!areBundlesEqual(v1, v2)) return false
            }
            v1 is Array<*> && v2 is Array<*> -> {
                if (!ObjectArrays.deepEquals(v1, v2)) return false
            }
            // Primitive arrays need Arrays.equals because == on arrays compares references, so two
            // arrays with the same contents would otherwise differ.
            v1 is ByteArray && v2 is ByteArray -> if (!Arrays.equals(v1, v2)) return false
            v1 is ShortArray && v2 is ShortArray -> if (!Arrays.equals(v1, v2)) return false
            v1 is IntArray && v2 is IntArray -> if (!Arrays.equals(v1, v2)) return false
            v1 is LongArray && v2 is LongArray -> if (!Arrays.equals(v1, v2)) return false
            v1 is FloatArray && v2 is FloatArray -> if (!Arrays.equals(v1, v2)) return false
            v1 is DoubleArray && v2 is DoubleArray -> if (!Arrays.equals(v1, v2)) return false
            v1 is CharArray && v2 is CharArray -> if (!Arrays.equals(v1, v2)) return false
            v1 is BooleanArray && v2 is BooleanArray -> if (!Arrays.equals(v1, v2)) return false
            else -> if (v1 != v2) return false
        }
    }
    return true
}

/**
 * Folds each value's hash as result = 31 * result + hash in keySet order; key names do not enter
 * the hash. For example, values with hashes 3 then 4 give 31 * (31 * 1 + 3) + 4 = 1058.
 */
fun Bundle.hashBundle(): Int {
    var result = 1
    val prime = 31
    for (key in this.keySet()) {
        val v = this.get(key)
        val hash = when (v) {
            null -> 0
            is Bundle -> v.hashBundle()
            is Array<*> -> Arrays.deepHashCode(v)
            is ByteArray -> v.contentHashCode()
            is ShortArray -> v.contentHashCode()
            is IntArray -> v.contentHashCode()
            is LongArray -> v.contentHashCode()
            is FloatArray -> v.contentHashCode()
            is DoubleArray -> v.contentHashCode()
            is CharArray -> v.contentHashCode()
            is BooleanArray -> v.contentHashCode()
            else -> v.hashCode()
        }
        result = prime * result + hash
    }
    return result
}

// Binary search for pos + 1 among the offsets; returns the matching index or the insertion point.
fun findEntryIndex(storage: ArrayMapStorage, pos: Int): Int {
    val offsets = storage.offsets
    val target = pos + 1
    var high = storage.entries.size - 1
    var low = 0
    var mid: Int
    while (true) {
        if (low > high) {
            // Not found: the insertion point low is encoded as -low - 1, which the final inv()
            // turns back into low.
            mid = -low - 1
            break
        }
        mid = (low + high) ushr 1
        val value = offsets[mid]
        if (value < target) {
            low = mid + 1
            continue
        }
        // Being neither below nor above the target means equal, so mid is the match.
        if (value <= target) {
            break
        }
        high = mid - 1
    }
    if (mid >= 0) {
        return mid
    }
    // Example: with offsets [2, 5, 9] and pos 5, the search is for 6; the loop ends with low 2 and
    // mid -3, and (-3).inv() returns 2.
    return mid.inv()
}
