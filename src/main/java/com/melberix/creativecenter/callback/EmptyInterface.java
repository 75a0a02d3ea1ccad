/*
 * Callback with one method, quite(), for implementers to supply.
 */
package com.melberix.creativecenter.callback;

public interface EmptyInterface {

  void quite();
}
