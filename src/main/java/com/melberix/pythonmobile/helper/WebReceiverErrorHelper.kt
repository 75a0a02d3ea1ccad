/*
 * Declares an empty marker interface with no members for implementers to adopt.
 */
package com.melberix.pythonmobile.helper

interface WebReceiverErrorHelper
