// Stand-in for MediaPipe (not served): a recognised label with its score.
package com.google.mediapipe.tasks.components.containers;

public class Category {
    private final String categoryName;
    private final float score;

    private Category(String categoryName, float score) {
        this.categoryName = categoryName;
        this.score = score;
    }

    /**
     * index and displayName are dropped here, unlike MediaPipe's Category, which keeps both.
     */
    public static Category create(float score, int index, String categoryName, String displayName) {
        return new Category(categoryName, score);
    }

    public String categoryName() {
        return categoryName;
    }

    public float score() {
        return score;
    }
}
