// Stand-in for the "are" editor's Hr tool item (com.chinalwb.are): puts a horizontal rule on its
// own line at the cursor. The line holds the character RULE, which AREditText.getHtml writes as
// <hr />. See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.text.Editable;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Hr extends ARE_ToolItem_Abstract {

    public static final char RULE = '\u2015';

    public ARE_ToolItem_Hr() {
        super(String.valueOf(RULE), "Hr");
    }

    @Override
    protected void apply(AREditText editText) {
        Editable text = editText.getEditableText();
        int at = selectionEnd(editText);
        text.insert(at, (at > 0 && text.charAt(at - 1) != '\n' ? "\n" : "") + RULE + "\n");
    }
}
