// Stand-in for com.redmadrobot.inputmask.MaskedTextChangedListener (inputmask 2.x/3.x API; the library
// is not served). Handles the mask syntax the app uses: [0...] blocks of digits and literal characters
// outside the brackets, which are shown but not extracted.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    private static final char DIGIT = '\0';
    /** The mask, one entry per position: DIGIT marks a digit slot, anything else a literal. */
    private final String slots;
    private final boolean autocomplete;
    private final EditText field;
    private final TextWatcher listener;
    private final ValueListener valueListener;
    private boolean deleting;
    private boolean formatting;

    public MaskedTextChangedListener(String format, boolean autocomplete, EditText field,
                                     TextWatcher listener, ValueListener valueListener) {
        StringBuilder sb = new StringBuilder();
        boolean inBlock = false;
        // Every bracketed character becomes a required digit slot here, so 9, A and _ do not mean
        // an optional digit, a letter or an alphanumeric character as they do in the library.
        for (char c : format.toCharArray()) {
            if (c == '[') inBlock = true;
            else if (c == ']') inBlock = false;
            else sb.append(inBlock ? DIGIT : c);
        }
        this.slots = sb.toString();
        this.autocomplete = autocomplete;
        this.field = field;
        this.listener = listener;
        this.valueListener = valueListener;
    }

    /** The mask with its slots shown as '0', e.g. "000000-0000-0000-0000". */
    public String placeholder() {
        return slots.replace(DIGIT, '0');
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null) listener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!formatting) deleting = before > 0 && count == 0;
        if (listener != null) listener.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!formatting) apply(s, autocomplete && !deleting);
        if (listener != null) listener.afterTextChanged(s);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && autocomplete) apply(field.getText(), true);
    }

    /** Fits the text to the mask, puts the result in the field and reports the extracted digits. */
    private void apply(Editable text, boolean complete) {
        StringBuilder shown = new StringBuilder(), extracted = new StringBuilder();
        int i = 0, slot = 0;
        for (; slot < slots.length(); slot++) {
            char c = slots.charAt(slot);
            if (c == DIGIT) {
                while (i < text.length() && !Character.isDigit(text.charAt(i))) i++;
                if (i == text.length()) break;
                shown.append(text.charAt(i));
                extracted.append(text.charAt(i++));
            } else if (i < text.length()) {
                if (text.charAt(i) == c) i++;
                shown.append(c);
            } else if (complete) {
                shown.append(c);
            } else {
                break;
            }
        }
        if (!shown.toString().contentEquals(text)) {
            formatting = true;
            text.replace(0, text.length(), shown);
            formatting = false;
            // The cursor always goes to the end in this stub, wherever the edit was made, whereas
            // the library keeps it at the matching place in the formatted text.
            field.setSelection(field.getText().length());
        }
        valueListener.onTextChanged(slot == slots.length(), extracted.toString());
    }
}
