// Stand-in for the "are" editor's Superscript tool item (com.chinalwb.are): sets the selected text
// as superscript (SuperscriptSpan). See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.text.style.SuperscriptSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Superscript extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_Superscript() {
        super("x\u00B2", "Superscript");
    }

    @Override
    protected void apply(AREditText editText) {
        setCharacterSpan(editText, new SuperscriptSpan());
    }
}
