package com.melberix.lunar.bean;

import java.io.Serializable;
import java.util.List;

/** The replies under a work comment: a page of them and their total. */
public class WorkCommentReplys implements Serializable {
    private int total;
    private List<WorkCommentItem> items;

    public int getTotal() {
        return total;
    }

    public List<WorkCommentItem> getItems() {
        return items;
    }
}
