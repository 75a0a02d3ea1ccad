/*
 * Default implementation of SynergicTaskManager.EventListener, which declares no methods, so there
 * is nothing to override.
 */
package com.melberix.team.receive.strategy;

import com.melberix.team.receive.utils.SynergicTaskManager;

public class DefaultHandleTaskStrategy implements SynergicTaskManager.EventListener {
}
