/*
 * Plain holder that Gson fills by field name from the server's JSON, and that the setters fill
 * when a CategoryItem is converted. The grid cell reads title, count, description and link; the
 * sort index is read through its getter.
 */
package com.bratarel.mukesholdsongs.datamodel;

/** One category of the search results, as the server sends it or as converted from a CategoryItem. */
public class CategoryEntry {
    private int id;
    private String title;
    private String imageUrl;
    private String description;
    private boolean selected;
    private int count;
    /**
     * Passed to Uri.parse when the cell is tapped, so it must be a complete URI.
     */
    private String link;
    private String type;
    /**
     * Stays 0 when neither the JSON nor setSortIndex gives a value.
     */
    private int sortIndex;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
