/*
 * Combines the loading, config, base, Kn work, fields, session listener, business, AI and activity
 * contracts into the one type that a tools manager implements. It also adds access to the
 * manager's event logging.
 */
package com.melberix.toolssdk.cpp.manager.interfaces;

import com.melberix.toolssdk.cpp.manager.business.interfaces.IAIToolsManagerInner;
import com.melberix.toolssdk.cpp.manager.business.interfaces.ICppToolsManagerBiz;
import com.melberix.toolssdk.cpp.manager.business.interfaces.ICppToolsManagerKnWork;
import com.melberix.toolssdk.evolving.manager.logevent.CTLogEventManager;
import com.melberix.toolssdk.view.CMToolSessionListener;

/**
 * interface Work toolManager api
 */
public interface ICppToolsManager extends ICppToolsManagerLoadWork, ICppToolsManagerConfig, ICppToolsManagerBase, ICppToolsManagerKnWork, ICppToolsManagerFields, CMToolSessionListener, ICppToolsManagerBiz, IAIToolsManagerInner, ICppManagerActivity {

    CTLogEventManager getLogEventManager();
}

