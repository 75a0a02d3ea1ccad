package com.melberix.lunar.bean;

/**
 * EventBus event posted when the settings change what the mine page lists; the mine page redraws its
 * function entries on it. It carries nothing.
 */
public class RefreshSelfCenter {
}
