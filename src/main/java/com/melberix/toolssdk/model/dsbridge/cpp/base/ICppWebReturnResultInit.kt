/*
 * Empty abstract root of the result hierarchy that declares no members.
 */
package com.melberix.toolssdk.model.dsbridge.cpp.base

abstract class ICppWebReturnResultInit
