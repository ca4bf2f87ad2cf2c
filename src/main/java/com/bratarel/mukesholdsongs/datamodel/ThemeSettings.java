package com.bratarel.mukesholdsongs.datamodel;

/** The saved theme ("theme"): its colour as a string such as "#3F51B5". */
public class ThemeSettings {
    private String color;

    public String getColor() {
        return color;
    }
}
