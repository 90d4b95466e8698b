package com.ralnebex.redpacketsdk.bean;

/**
 * Paging of a list answer: offset of the first item, number of items, total count.
 */
public class PageInfo {
    /**
     * The next page starts at offset + length. Example: 0 + 20 = 20 of total 45.
     */
    public int offset;
    public int length;
    public int total;
}
