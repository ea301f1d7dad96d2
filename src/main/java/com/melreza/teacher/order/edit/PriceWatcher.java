/*
 * Keeps the dialog's price in step with the price box. On each text change it parses the text as a
 * whole number, caps it at 9999 by rewriting the box, and refreshes the total. Text that is not a
 * whole number, such as an empty box or "99.5", leaves the price as it was.
 */
package com.melreza.teacher.order.edit;

import android.text.Editable;
import android.text.TextWatcher;

class PriceWatcher implements TextWatcher {

    final PriceEditDialog dialog;

    PriceWatcher(PriceEditDialog dialog) {
        this.dialog = dialog;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Integer.parseInt throws on "99.5" or on empty text, so in those cases the total
            // keeps the last whole-number price.
            this.dialog.price = Integer.parseInt(s.toString());
            if (this.dialog.price >= 10000) {
                // Rewriting the box calls this method again with "9999", which sets price to 9999;
                // e.g. typing 12345 briefly stores 12345, then the outer call moves the cursor and
                // refreshes with 9999.
                this.dialog.priceEdit.setText("9999");
                this.dialog.priceEdit.setSelection(this.dialog.priceEdit.getText().length());
            }
            this.dialog.refreshTotal();
        } catch (NumberFormatException exception) {
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
    }

    public void afterTextChanged(Editable editable) {

    }

}
