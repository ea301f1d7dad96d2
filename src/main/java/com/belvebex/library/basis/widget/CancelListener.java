/*
 * Dismisses whichever dialog reports a cancel. It holds no state, so LoadingDialog shares one
 * static instance.
 */
package com.belvebex.library.basis.widget;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
