/*
 * Subclasses BindWechatWithCodeActivity without adding or overriding any member.
 */
package com.melberix.lunar.activity

class PadBindWechatWithCodeActivity : BindWechatWithCodeActivity()
