/*
 * Forwards log calls unchanged to AppUtils2.log, message first, then tag.
 */
package com.symeren.quoteright.util

object AppLogger {
    fun log(message: String, tag: String) = AppUtils2.log(message, tag)
}
