/*
 * Negative-button handler for the login dialog: it shows a long snackbar warning that preferences
 * and favorites are lost without login, but only when a view was supplied.
 */
package com.symeren.quoteright.util;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

final class LoginCancelListener implements DialogInterface.OnClickListener {
  LoginCancelListener(View view) {
    this.view = view;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    View view = this.view;
    if (view != null) {
      AppUtils.showSnackbar(view, "Please note you will lose all personal preferences including favorite quotes if you do not login", Snackbar.LENGTH_LONG);
    }

  }

  final View view;
}
