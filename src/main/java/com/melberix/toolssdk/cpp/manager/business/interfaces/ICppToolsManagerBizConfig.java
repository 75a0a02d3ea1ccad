/*
 * Configuration queried by the tools manager business layer; one safe-area switch.
 */
package com.melberix.toolssdk.cpp.manager.business.interfaces;


public interface ICppToolsManagerBizConfig {

    /**
     * 是否开启安全区
     */
    boolean isEnableSafeAreaTopBarHeight();
}

