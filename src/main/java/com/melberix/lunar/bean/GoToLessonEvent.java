/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.melberix.lunar.bean;

public class GoToLessonEvent {
}
