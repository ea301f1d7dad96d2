/*
 * Keeps the signature screen's counter in step with the editor: after each change it shows 20
 * minus the current text length, so 7 typed characters give 13. Only onTextChanged does any work.
 */
package com.melreza.teacher.user.setting.signature;

import android.text.Editable;
import android.text.TextWatcher;

class SignatureTextWatcher implements TextWatcher{

        final SignatureActivity activity;

        SignatureTextWatcher(SignatureActivity activity){
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            activity.countView.setText("还可以输入" + (20 - activity.contentEdit.getText().length()) + "字");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
