/*
 * Dialog button handler that, on any button, asks the Password activity it holds to remove the
 * dialog with id 0.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final Password password;

    DialogDismissListener(final Password password) {
        this.password = password;
    }

    public final void onClick(DialogInterface dialog, int which) {
        password.removeDialog(0);
    }
}
