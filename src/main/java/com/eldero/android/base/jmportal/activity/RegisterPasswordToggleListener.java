/*
 * Switches the registration password field between visible text and masked dots when the attached
 * checkbox changes, then puts the cursor back at the end of the text.
 */
package com.eldero.android.base.jmportal.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

class RegisterPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
        final Register register;

        RegisterPasswordToggleListener(final Register register) {
            this.register = register;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The choice reads agreeCheckBox.isChecked() instead of the isChecked argument, so the
            // field follows the state of that checkbox.
            if (register.agreeCheckBox.isChecked()) {
                // 密码显示为普通文本
                register.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                // 密码显示为点
                register.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            // 这语句作用是使光标移到最后
            Editable etext = register.passwordInput.getText();
            Selection.setSelection(etext, etext.length());

        }
    }
