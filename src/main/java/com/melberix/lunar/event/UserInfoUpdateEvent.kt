/*
 * Event announcing a user info change and whether the delivery address changed.
 */
package com.melberix.lunar.event

class UserInfoUpdateEvent(var deliveryAddressChanged: Boolean)
