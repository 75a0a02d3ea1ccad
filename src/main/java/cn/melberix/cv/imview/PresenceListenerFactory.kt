/*
 * Creates a new PresenceListener on each call instead of reusing one.
 */
package cn.melberix.cv.imview

/**
 * @Description 订阅用户状态监听创建
 * 
 */
internal object PresenceListenerFactory : () -> PresenceListener {
    
    override fun invoke(): PresenceListener {
        return PresenceListener()
    }
}
