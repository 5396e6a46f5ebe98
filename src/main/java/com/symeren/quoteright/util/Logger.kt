/*
 * Forwards to AppUtils2.log exactly as AppLogger does, under another object name.
 */
package com.symeren.quoteright.util

object Logger {
    fun log(message: String, tag: String) = AppUtils2.log(message, tag)
}
