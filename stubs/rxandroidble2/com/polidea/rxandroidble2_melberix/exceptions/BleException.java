// Stand-in for the maker's fork of RxAndroidBle 2 (not served): base of its errors.
package com.polidea.rxandroidble2_melberix.exceptions;

public class BleException extends RuntimeException {
    public BleException(String message) { super(message); }
}
