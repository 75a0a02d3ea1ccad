/*
 * Chooses how to subscribe to a characteristic from notificationsData.type. "indication" uses
 * indication setup, while "notification" and any other value use notification setup.
 */
package com.melberix.toolssdk.utils

import com.melberix.toolssdk.model.dsbridge.NotificationsData
import com.polidea.rxandroidble2_melberix.RxBleConnection

import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.UUID

/**
 * 根据 notificationsData.type 选择 notification 或 indication
 */
class NotificationSetupFunction(
    private val notificationsData: NotificationsData,
    private val uuid: UUID
) : (RxBleConnection) -> ObservableSource<out Observable<ByteArray>> {
    override fun invoke(connection: RxBleConnection): ObservableSource<out Observable<ByteArray>> {
        // Matching is exact and case-sensitive, so a value such as "Indication" falls through to
        // the notification branch.
        return if (notificationsData.type == "notification") {
            connection.setupNotification(uuid)
        } else if (notificationsData.type == "indication") {
            connection.setupIndication(uuid)
        } else {
            connection.setupNotification(uuid)
        }
    }
}
