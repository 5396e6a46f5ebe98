/*
 * Each function forwards straight to the matching AppUtils member and adds no logic. @file:JvmName
 * makes Java see them as static methods of UtilHelpers. The @JvmName renames on extensions matter
 * where an extension compiles to the same signature as a top-level function here. putBooleanPref
 * and hideView are such cases.
 */
@file:JvmName("UtilHelpers")

package com.symeren.quoteright.util

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

// Top-level and extension forms of the AppUtils members, for the files that import them directly.

fun applyTheme(activity: AppCompatActivity) = AppUtils.applyTheme(activity)

fun getBooleanPref(context: Context, key: String) = AppUtils.getBooleanPref(context, key)

fun putBooleanPref(context: Context, key: String, value: Boolean) = AppUtils.putBooleanPref(context, key, value)

fun putStringPref(context: Context, key: String, value: String) = AppUtils.putStringPref(context, key, value)

fun hideView(view: View) = AppUtils.hideView(view)

fun showAlert(context: Context, title: String, message: String) = AppUtils.showAlert(context, title, message)

fun showSnackbar(view: View, message: String, duration: Int) = AppUtils.showSnackbar(view, message, duration)

fun showToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) =
    AppUtils.showToast(context, message, duration)

@JvmName("getStringPrefExt")
fun Context.getStringPref(key: String) = AppUtils.getStringPref(this, key)

@JvmName("putBooleanPrefExt")
fun Context.putBooleanPref(key: String, value: Boolean) = AppUtils.putBooleanPref(this, key, value)

fun Context.toast(message: String) = AppUtils.showToast(this, message)

@JvmName("hideViewExt")
fun View.hideView() = AppUtils.hideView(this)

@JvmName("showViewExt")
fun View.showView() = AppUtils.showView(this)
