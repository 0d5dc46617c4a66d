/*
 * Immutable pair of a numeric topic id and the topic's name, both set once by the constructor.
 */
package com.mivorio.dev540689.app525669.Models;

public class DuaTopicModel {
    private final int id;
    private final String topicName;

    public DuaTopicModel(int id, String topicName) {
        this.id = id;
        this.topicName = topicName;
    }

    public int getId() {
        return id;
    }

    public String getTopicName() {
        return topicName;
    }
}
