/*
 * Concrete subclass of DataStatisticsCallback that adds nothing of its own.
 */
package com.melberix.interact_video.interact.callback;

public class SimpleDataStatisticsCallback extends DataStatisticsCallback {
}
