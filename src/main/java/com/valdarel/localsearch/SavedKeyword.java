/*
 * Immutable pair of a keyword slot id and its saved text.
 */
package com.valdarel.localsearch;

public final class SavedKeyword {
    public final int id;
    public final String text;
    
    public SavedKeyword(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
