/*
 * Immutable value for one home-screen card; every field is set once by the constructor and only
 * read afterwards.
 */
package com.mivorio.dev540689.app525669.Models;

/**
 * A home card: the id that picks its screen, its colours, texts and icon.
 */
public class HomeModel {
    private final String id, title, subtitle;
    /**
     * The two colours and the icon are kept as plain ints and returned unchanged, so any resolving
     * of colour or resource values is left to the code that reads them.
     */
    private final int iconColor, indicatorColor, iconResource;

    public HomeModel(String id, int iconColor, int indicatorColor, String title, String subtitle, int iconResource) {
        this.id = id;
        this.iconColor = iconColor;
        this.indicatorColor = indicatorColor;
        this.title = title;
        this.subtitle = subtitle;
        this.iconResource = iconResource;
    }

    public String getId() {
        return id;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIconResource() {
        return iconResource;
    }
}
