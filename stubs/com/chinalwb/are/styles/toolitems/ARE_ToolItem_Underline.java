// Stand-in for the "are" editor's Underline tool item (com.chinalwb.are): underlines the selected
// text (UnderlineSpan). See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.text.style.UnderlineSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Underline extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_Underline() {
        super("U", "Underline");
    }

    @Override
    protected void apply(AREditText editText) {
        setCharacterSpan(editText, new UnderlineSpan());
    }
}
