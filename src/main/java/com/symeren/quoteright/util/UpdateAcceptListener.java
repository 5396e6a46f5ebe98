/*
 * Positive-button handler for the update dialog that calls AppUtils.openPlayStore with the context
 * captured at construction.
 */
package com.symeren.quoteright.util;

import android.content.Context;
import android.content.DialogInterface;

final class UpdateAcceptListener implements DialogInterface.OnClickListener {
  UpdateAcceptListener(Context context) {
    this.context = context;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    AppUtils.openPlayStore(this.context);
  }

  final Context context;
}
