package com.bratarel.mukesholdsongs.datamodel;

/** One item of the search results; the screen converts it to a CategoryEntry. */
public class CategoryItem {
    private int id;
    private String title;
    private String imageUrl;
    private int count;
    private String link;
    private int position;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCount() {
        return count;
    }

    public String getLink() {
        return link;
    }

    public int getPosition() {
        return position;
    }
}
