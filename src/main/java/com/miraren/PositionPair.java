/*
 * Mutable row and column pair; both start at -1 until assigned.
 */
package com.miraren;

public final class PositionPair {
    public int rowIndex = -1;

    public int columnIndex = -1;
}
