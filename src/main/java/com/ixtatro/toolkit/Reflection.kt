package com.ixtatro.toolkit

object Reflection {
    /** Calls the public method of that name, with no arguments, on target. */
    fun invokeMethod(target: Any, methodName: String): Any? =
        target.javaClass.getMethod(methodName).invoke(target)
}
