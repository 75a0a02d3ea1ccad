/*
 * Single-method callback contract; implementers define what quite() does.
 */
package com.melberix.lunar.adapter;

public interface EmptyInterface {

    void quite();
}
