/*
 * Declares three string constants that name search schemes, as interface fields.
 */
package com.jalnetec.nb.search;

public interface SearchScheme {
    public static final String VZW_PREMIUM = "vzw-premium";

    public static final String AAA_PREMIUM = "aaa-premium";

    public static final String ATLASBOOK_STANDARD = "atlasbook-standard";
}
