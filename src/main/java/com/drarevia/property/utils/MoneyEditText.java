/*
 * Attaches a watcher to a price EditText that rewrites the content after each change: it cuts to
 * two decimals, turns a leading "." into "0." and drops a leading zero before another digit, e.g.
 * ".123" becomes ".12" and then "0.12".
 */
package com.drarevia.property.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入框的限制：最多两位小数，以“.”开头时补成“0.”，整数部分不以多余的 0 开头
 */
public class MoneyEditText {

    private MoneyEditText() {
    }

    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String fixed = text;
                int dot = fixed.indexOf('.');
                if (dot >= 0 && fixed.length() - dot - 1 > 2) {
                    fixed = fixed.substring(0, dot + 3);
                }
                if (fixed.startsWith(".")) {
                    fixed = "0" + fixed;
                }
                if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
                    fixed = fixed.substring(1);
                }
                if (!fixed.equals(text)) {
                    // Replacing the text runs afterTextChanged again; a pass with nothing to
                    // change ends the loop, and "007" shrinks to "07" and then "7" over two
                    // passes.
                    s.replace(0, s.length(), fixed);
                }
            }
        });
    }
}
