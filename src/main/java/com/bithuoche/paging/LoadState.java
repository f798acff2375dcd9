package com.bithuoche.paging;

/**
 * Where a paged list's loading stands. The first three concern the first page, the rest the pages
 * after it.
 */
public enum LoadState {
    /** The first page is loading. */
    LOADING,
    /** The first page failed to load. */
    FAILED,
    /** The first page came back with no items. */
    EMPTY,
    /** Items are shown and more pages may follow. */
    LOADED,
    /** A further page is loading. */
    LOADING_MORE,
    /** A further page failed to load. */
    LOAD_MORE_FAILED,
    /** All pages are loaded. */
    NO_MORE;

    /**
     * True while the first page is not shown: loading, failed or empty.
     */
    public boolean isInitial() {
        return this == LOADING || this == FAILED || this == EMPTY;
    }
}
