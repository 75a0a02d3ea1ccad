package com.melberix.lunar.livemodule.controller.im

/**
 * message receive callback
 * handle callback with converter
 */
class IMReceiverHandler(val converter: IIMMsgConverter) : IIMReceiveMsgCallback
