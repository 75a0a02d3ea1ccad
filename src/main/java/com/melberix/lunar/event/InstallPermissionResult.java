/*
 * Event carrying a single integer result code, set by the constructor.
 */
package com.melberix.lunar.event;

public class InstallPermissionResult {
    public int result;

    public InstallPermissionResult(int result) {
        this.result = result;
    }
}
