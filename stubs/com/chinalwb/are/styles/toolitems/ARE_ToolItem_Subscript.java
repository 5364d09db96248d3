// Stand-in for the "are" editor's Subscript tool item (com.chinalwb.are): sets the selected text
// as subscript (SubscriptSpan). See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.text.style.SubscriptSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Subscript extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_Subscript() {
        super("x\u2082", "Subscript");
    }

    @Override
    protected void apply(AREditText editText) {
        setCharacterSpan(editText, new SubscriptSpan());
    }
}
