package com.bridebex.atimeme.pulltorefresh;

/**
 * The end of the list a pull started from: TOP for a pull down at the start of the list, BOTTOM
 * for a pull up at its end. BOTH lets a SwipyRefreshLayout answer either pull.
 */
public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}
