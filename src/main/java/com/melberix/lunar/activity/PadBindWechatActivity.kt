/*
 * Subclasses BindWechatActivity without adding or overriding any member.
 */
package com.melberix.lunar.activity

class PadBindWechatActivity : BindWechatActivity()
