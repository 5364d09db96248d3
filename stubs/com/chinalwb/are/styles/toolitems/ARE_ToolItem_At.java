// Stand-in for the "are" editor's At tool item (com.chinalwb.are): puts "@" in place of the
// selection, to start a mention (the library's contact picker is left out). See
// ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_At extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_At() {
        super("@", "At");
    }

    @Override
    protected void apply(AREditText editText) {
        editText.getEditableText().replace(selectionStart(editText), selectionEnd(editText), "@");
    }
}
