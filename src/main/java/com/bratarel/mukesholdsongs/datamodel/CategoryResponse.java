/*
 * Gson fills both lists from the reply's entries and items arrays; if the reply lacks an array,
 * its getter returns null, not an empty list.
 */
package com.bratarel.mukesholdsongs.datamodel;

import java.util.ArrayList;

/** The search server's answer. */
public class CategoryResponse {
    private ArrayList<CategoryEntry> entries;
    private ArrayList<CategoryItem> items;

    public ArrayList<CategoryEntry> getEntries() {
        return entries;
    }

    public ArrayList<CategoryItem> getItems() {
        return items;
    }
}
