/*
 * Public type string paired with a MiaoCode payload, with no accessors or logic.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class GetMiaoCode implements Serializable {
    public String type;
    public MiaoCode data;
}
