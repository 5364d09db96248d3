// Stand-in for the "are" editor's Strikethrough tool item (com.chinalwb.are): strikes the selected
// text through (StrikethroughSpan). See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.text.style.StrikethroughSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Strikethrough extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_Strikethrough() {
        super("S", "Strikethrough");
    }

    @Override
    protected void apply(AREditText editText) {
        setCharacterSpan(editText, new StrikethroughSpan());
    }
}
