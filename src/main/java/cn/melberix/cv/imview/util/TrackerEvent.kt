package cn.melberix.cv.imview.util

/**
 * The listener receives eventName, not the constant's name, so a constant can be renamed without
 * changing what is reported.
 */
enum class TrackerEvent(val eventName: String) {
    Init("init"),//sdk初始化事件
    GotTeacherInfo("got_teacher_info"),//获取老师信息事件
    SubscribePresences("subscribe_presences"),//监听老师在线状态

    LoginSuccess("login_success"),//聊天室登录成功
    LoginFailed("login_failed"),//聊天室登录失败
    Logout("logout"),//聊天室登出
    Connected("connected"),//连接事件
    Disconnected("disconnected"),//断开连接
    Offline("offline"),//网络离线
    Destroy("destroy"),//SDK销毁

    SendMessage("send_message"),//发送消息
    ReceiveMessage("receive_message"),//接收消息
    RecallMessage("recall_message"),//撤回消息
    CheckMessage("check_message"),
    GetHistoryMessageError("get_history_message_error"),//获取历史消息异常

    Error("error")//异常上报
}
