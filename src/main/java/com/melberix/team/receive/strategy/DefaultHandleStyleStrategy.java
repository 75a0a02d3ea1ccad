package com.melberix.team.receive.strategy;

import com.melberix.team.receive.utils.LocalStylesManager;

/**
 * 默认的处理风格的策略
 */
public class DefaultHandleStyleStrategy implements LocalStylesManager.EventStrategyListener {
}
