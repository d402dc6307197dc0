package com.zalvevio.api.clc.persistence.fulltextsearch;

/**
 * A hit of a full text search: the id of the indexed object and how well it matches.
 */
public final class IdScore {

    private final String id;
    private final float score;

    public IdScore(String id, float score) {
        this.id = id;
        this.score = score;
    }

    public String getId() {
        return id;
    }

    public float getScore() {
        return score;
    }

    @Override
    public String toString() {
        // For example, id "a/b" with score 0.5 prints "a/b (0.5)".
        return id + " (" + score + ")";
    }
}
