// Stand-in for the "are" editor's Link tool item (com.chinalwb.are): links the selected text to
// itself as a URL (URLSpan, <a href> in HTML), with "http://" added when it has no scheme (the
// library's URL dialog is left out). See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.text.style.URLSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Link extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_Link() {
        super("link", "Link");
    }

    @Override
    protected void apply(AREditText editText) {
        String selected = editText.getEditableText().subSequence(selectionStart(editText), selectionEnd(editText)).toString().trim();
        if (!selected.isEmpty()) {
            setCharacterSpan(editText, new URLSpan(selected.contains("://") ? selected : "http://" + selected));
        }
    }
}
