package com.taltaria.jdcrcameragesture.exception

//未检测到手
class JdcrNoneHandException(private val code:Int, private val error:String):JdcrGestureException(code, error)
