// Stand-in for the "are" editor's ListNumber tool item (com.chinalwb.are): numbers the selected
// lines by putting "1. ", "2. ", ... in front of them (android.text has no numbered-list span).
// See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.text.Editable;

import com.chinalwb.are.AREditText;

import java.util.ArrayList;
import java.util.List;

public class ARE_ToolItem_ListNumber extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_ListNumber() {
        super("1.", "ListNumber");
    }

    @Override
    protected void apply(AREditText editText) {
        Editable text = editText.getEditableText();
        int end = paragraphEnd(text, selectionEnd(editText));
        List<Integer> starts = new ArrayList<>();
        for (int start = paragraphStart(text, selectionStart(editText)); start <= end; start = paragraphEnd(text, start) + 1) {
            starts.add(start);
        }
        for (int n = starts.size(); n > 0; n--) {
            text.insert(starts.get(n - 1), n + ". ");
        }
    }
}
