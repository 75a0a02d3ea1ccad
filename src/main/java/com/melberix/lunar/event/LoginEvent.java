/*
 * Serializable event with two private flags: course defaults to true and isOldUser to false.
 */
package com.melberix.lunar.event;

import java.io.Serializable;

public class LoginEvent implements Serializable {
    private boolean course = true;
    private boolean isOldUser = false;

}
