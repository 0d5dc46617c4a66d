/*
 * Immutable apart from the favourite flag: id, texts and source are fixed at construction, while
 * the flag can be changed later.
 */
package com.mivorio.dev540689.app525669.Models;

/**
 * One dua: its Arabic text, translation and source, and whether it is a favourite.
 */
public class DuaModel {
    private final int id;
    private final String text, translation, source;
    private boolean favorite;

    public DuaModel(int id, String text, String translation, String source, boolean favorite) {
        this.id = id;
        this.text = text;
        this.translation = translation;
        this.source = source;
        this.favorite = favorite;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTranslation() {
        return translation;
    }

    public String getSource() {
        return source;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Changes only this object in memory; nothing here stores the new value anywhere else.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
