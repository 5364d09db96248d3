// Stand-in for the "are" editor's Italic tool item (com.chinalwb.are): makes the selected text
// italic (StyleSpan). See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Italic extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_Italic() {
        super("I", "Italic");
    }

    @Override
    protected void apply(AREditText editText) {
        setCharacterSpan(editText, new StyleSpan(Typeface.ITALIC));
    }
}
