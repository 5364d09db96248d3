package com.nordenor.cemilan.helper;

import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * The text watchers a recycled row added on its last bind. A new bind clears them first, so only
 * the watchers of the row on screen write back to the list.
 */
public class TextWatchers {
    private final ArrayList<EditText> fields = new ArrayList<>();
    private final ArrayList<TextWatcher> watchers = new ArrayList<>();

    public void watch(EditText field, TextWatcher watcher) {
        field.addTextChangedListener(watcher);
        fields.add(field);
        watchers.add(watcher);
    }

    public void clear() {
        for (int i = 0; i < watchers.size(); i++) {
            fields.get(i).removeTextChangedListener(watchers.get(i));
        }
        fields.clear();
        watchers.clear();
    }
}
