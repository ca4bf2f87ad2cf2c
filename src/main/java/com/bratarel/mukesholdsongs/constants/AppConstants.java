package com.bratarel.mukesholdsongs.constants;

public class AppConstants {
    /** The type of a CategoryEntry converted from a CategoryItem. */
    public static final String CONVERTED_ENTRY_TYPE = "item";
}
