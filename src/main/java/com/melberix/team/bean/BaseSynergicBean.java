/*
 * Generic envelope that pairs an integer code with typed response data, which SynergicSender
 * serializes to JSON.
 */
package com.melberix.team.bean;

public class BaseSynergicBean<T> {
    public int code;
    public SynergicReceiveData<T> responseData;
}
