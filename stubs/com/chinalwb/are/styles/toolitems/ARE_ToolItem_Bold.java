// Stand-in for the "are" editor's Bold tool item (com.chinalwb.are): makes the selected text bold
// (StyleSpan). See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Bold extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_Bold() {
        super("B", "Bold");
    }

    @Override
    protected void apply(AREditText editText) {
        setCharacterSpan(editText, new StyleSpan(Typeface.BOLD));
    }
}
