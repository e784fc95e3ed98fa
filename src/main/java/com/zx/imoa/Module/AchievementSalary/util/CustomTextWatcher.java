/*
 * Keeps an EditText to the number format accepted by CommonUtils.isOnlyPointNumber as the user
 * types: after each edit, text whose trimmed form starts with a dot is wiped, and other failing
 * text loses its last character and is written back.
 */
package com.zx.imoa.Module.AchievementSalary.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zx.imoa.Utils.base.CommonUtils;

public class CustomTextWatcher implements TextWatcher {

    private EditText mEditText;

    public CustomTextWatcher(EditText editText) {
        this.mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private int selectionStart;
    private int selectionEnd;

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = mEditText.getSelectionStart();
        selectionEnd = mEditText.getSelectionEnd();
        String temp = s.toString().trim();
        if (!temp.equals("")) {
            //第一个不能输入.
            if (".".equals(temp.substring(0, 1))) {
                mEditText.setText("");
                return;
            }
            if (!CommonUtils.isOnlyPointNumber(temp)) {
                //不符合格式时删除最后输入的字符
                s.delete(temp.length() - 1, temp.length());
                int cursor = Math.min(selectionStart, s.length());
                // Writing the text back fires afterTextChanged again; the cursor is clamped
                // because one character was removed, e.g. cursor 5 in text now 4 long becomes 4.
                mEditText.setText(s);
                mEditText.setSelection(Math.min(cursor, mEditText.getText().length()));
                return;
            }
        }
    }
}
