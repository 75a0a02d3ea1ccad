/*
 * Empty serializable base type that data classes such as CreateData extend.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class BaseData implements Serializable {
}
