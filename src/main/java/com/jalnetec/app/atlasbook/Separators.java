package com.jalnetec.app.atlasbook;

/**
 * String separator constants.
 */
public final class Separators {

    /** Question mark separator. */
    public static final String questionMark = "?";
    /** Dash separator. */
    public static final String dash = "-";
    /** Semicolon separator. */
    public static final String semicolon = ";";
    /** Comma separator. */
    public static final String comma = ",";
    /** Colon separator. */
    public static final String colon = ":";
    /** Slash separator. */
    public static final String slash = "/";
    /** Space separator. */
    public static final String space = " ";
    /** Double dash separator. */
    public static final String doubleDash = "--";
    /** Apostrophe separator. */
    public static final String apostrophe = "'";
    /** Degree sign character. */
    public static final char degreeSign = '\u00B0';
    /** Placeholder text. */
    public static final String placeHolder = "PLACE_HOLDER";
    /** Open parenthesis. */
    public static final String openParen = "(";
    /** Close parenthesis. */
    public static final String closeParen = ")";
    /** Ampersand separator. */
    public static final String ampersandSeparator = " & ";
    /** Empty string constant. */
    public static final String empty = "";
}
