/*
 * Serializable request to rename a work, with three write-only fields (the name, the check-name
 * flag and the work type), each set through its own setter.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

/** Renames a work on the tiger service. */
public class RenameWorkVO implements Serializable {
    private String name;
    private boolean is_check_name;
    private int work_type;

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_check_name(boolean is_check_name) {
        this.is_check_name = is_check_name;
    }

    public void setWork_type(int work_type) {
        this.work_type = work_type;
    }
}
