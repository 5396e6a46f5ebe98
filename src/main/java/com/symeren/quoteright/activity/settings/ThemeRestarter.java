/*
 * Opens MainActivity from the stored context when run, as posted one second after a theme change;
 * with a null context it does nothing.
 */
package com.symeren.quoteright.activity.settings;

import android.content.Context;
import android.content.Intent;

import com.symeren.quoteright.activity.main.MainActivity;

final class ThemeRestarter implements Runnable {


    final Context context;

    ThemeRestarter(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (this.context != null) {
            context.startActivity((new Intent(this.context, MainActivity.class)));
        }
    }
}
