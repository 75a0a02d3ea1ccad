package com.melberix.creativestore.bean;

import java.io.Serializable;

/**
 * How many public and private cloud variables a work has, and how many it may have.
 */
public class CloudInfo implements Serializable {
    public int public_cv;
    public int public_cv_total;
    public int private_cv;
    public int private_cv_total;
}
