/*
 * Serializable wrapper around one list of ExpressionItem values.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpressionChooseItem implements Serializable {
    /**
     * Starts as an empty ArrayList, so the getter returns a non-null list until
     * setExpressionChooseItems replaces it, possibly with null; adding to the returned list
     * changes this object's list.
     */
    private List<ExpressionItem> expressionChooseItems = new ArrayList<>();

    public List<ExpressionItem> getExpressionChooseItems() {
        return expressionChooseItems;
    }

    public void setExpressionChooseItems(List<ExpressionItem> expressionChooseItems) {
        this.expressionChooseItems = expressionChooseItems;
    }
}
