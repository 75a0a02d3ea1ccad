/*
 * Typed payload with an integer type tag, carried as BaseSynergicBean.responseData.
 */
package com.melberix.team.bean;

public class SynergicReceiveData<T> {
    public int type;
    public T data;
}
