package com.galtetor.firebase.chat.activities.managers;

/**
 * Text helpers for the chat.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Upper-cases the first letter of each space-separated word and leaves every other character,
     * spaces included, as it is: "john  smith" gives "John  Smith".
     */
    public static String getCapsWord(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }
}
