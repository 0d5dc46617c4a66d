/*
 * Immutable pair of a numeric category id and its display name, both fixed at construction.
 */
package com.mivorio.dev540689.app525669.Models;

public class DuaCategoryModel {
    private final int id;
    private final String name;

    public DuaCategoryModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
