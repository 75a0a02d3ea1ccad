/*
 * Generic base that ties a factory to the IKV type it produces.
 */
package cn.melberix.core

abstract class KVFactory<T:IKV>
