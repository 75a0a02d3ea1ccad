package com.melberix.lunar.livemodule.controller.service

/**
 * 直播间服务接口
 * 1. init: 服务初始化
 * 2. release：服务销毁
 * 3. onBack2Front: 服务从后台切到前台回调
 * 4. onFront2Back: 服务从前台切到后台回调
 */
interface ILiveService {
    fun init()
    fun release()
    /**
     * BaseLiveService implements both transitions as empty defaults.
     */
    fun onBack2Front()
    fun onFront2Back()
}
