package com.ca.endevor.core.utils;

/**
 * Helpers for texts.
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * Cuts a text to its first characters.
     * <br>
     * @param text - text to cut
     * @param length - number of characters to keep
     * @return the first <code>length</code> characters, or the text itself when it is shorter
     */
    public static String truncate(String text, int length) {
        return text.length() <= length ? text : text.substring(0, length);
    }
}
