/*
 * Tracks one keynote: its id and page count are fixed at construction, and only the current page
 * can change afterwards.
 */
package com.vallenix.android.module.video.data;

/**
 * The keynote (PDF) shown in class and the page on screen; pages count from 0.
 */
public class KeynoteInfo {

    private int id;
    private int totalPageNumber;
    private int currentPageIndex;

    public KeynoteInfo(int id, int totalPageNumber, int currentPageIndex) {
        this.id = id;
        this.totalPageNumber = totalPageNumber;
        this.currentPageIndex = currentPageIndex;
    }

    public int getId() {
        return id;
    }

    public int getTotalPageNumber() {
        return totalPageNumber;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    /**
     * There is no range check, so callers must keep the index from 0 to totalPageNumber - 1; with
     * 10 pages, the last index is 9.
     */
    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }
}
