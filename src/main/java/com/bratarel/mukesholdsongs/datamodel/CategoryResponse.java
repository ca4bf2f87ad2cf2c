package com.bratarel.mukesholdsongs.datamodel;

import java.util.ArrayList;

/** The category search server's answer: the matching entries and items. */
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
