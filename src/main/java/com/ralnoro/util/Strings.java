package com.ralnoro.util;

public class Strings {
    /**
     * Replaces every chars[i] in s with with[i].
     * 
     * @param s
     *            The string to change
     * @param chars
     *            The characters to replace
     * @param with
     *            The replacement of each character, by index
     * @return the changed string
     */
    public static String replace(String s, char[] chars, String[] with) {
        // Each character of s is looked up in chars. If chars holds a duplicate, indexOf finds the
        // first one, so a later with entry for it is never used. For example, replace("a<b",
        // {'<'}, {"&lt;"}) gives "a&lt;b".
        StringBuilder result = new StringBuilder(s.length());
        String from = new String(chars);
        for (char c : s.toCharArray()) {
            int i = from.indexOf(c);
            result.append(i < 0 ? String.valueOf(c) : with[i]);
        }
        return result.toString();
    }
}
