/*
 * Serializable holder for a list of strings, read only through getResult. The constructor stores
 * the list without copying it.
 */
package com.melberix.creativecenter.event;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateResulListEvent implements Serializable {

    public ArrayList<String> getResult() {
        return result;
    }

    private ArrayList<String> result;

    public UpdateResulListEvent(ArrayList<String> result) {
        this.result = result;
    }
}
