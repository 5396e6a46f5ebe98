/*
 * Positive-button handler for the login dialog. It starts LoginActivity and passes the stored
 * redirectUrl under LoginActivity's tag key; the value is an empty string when showLoginDialog was
 * called without a tag.
 */
package com.symeren.quoteright.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.symeren.quoteright.activity.login.LoginActivity;

final class LoginRedirectListener implements DialogInterface.OnClickListener {
  LoginRedirectListener(Context context, String redirectUrl) {
    this.context = context;
    this.redirectUrl = redirectUrl;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Context context = this.context;
    Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra(LoginActivity.Companion.getTAG_KEY(), this.redirectUrl);
    context.startActivity(intent);
  }

  final Context context;
  final String redirectUrl;
}
