/*
 * Marker type for sharing adapters; it declares no members.
 */
package com.melberix.creativecenter.utils.share

interface IShareAdapter
