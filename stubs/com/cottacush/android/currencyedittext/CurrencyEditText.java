// Stand-in for CurrencyEditText (com.cottacush:CurrencyEditText): a TextInputEditText that
// shows whatever is typed or set as a rupiah amount, "Rp " followed by the digits grouped by
// thousands with '.' (typing or setting "1500000" shows "Rp 1.500.000"). Every character that is
// not a digit is dropped, so amounts are whole numbers; leading zeros are dropped; no digits
// leaves the field empty. The library's currency symbol, locale and decimal places attributes are
// not supported.
package com.cottacush.android.currencyedittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class CurrencyEditText extends TextInputEditText {

    private boolean formatting;

    public CurrencyEditText(Context context) {
        this(context, null);
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = format(s.toString());
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                    setSelection(s.length());
                }
            }
        });
    }

    private static String format(String text) {
        String digits = text.replaceAll("[^0-9]", "").replaceFirst("^0+(?=.)", "");
        if (digits.isEmpty()) {
            return "";
        }
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                grouped.append('.');
            }
            grouped.append(digits.charAt(i));
        }
        return "Rp " + grouped;
    }
}
