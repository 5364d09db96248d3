// Stand-in for the "are" editor's AlignmentLeft tool item (com.chinalwb.are): aligns the selected
// lines to the start (AlignmentSpan). See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.text.Layout;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_AlignmentLeft extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_AlignmentLeft() {
        super("\u21E4", "AlignmentLeft");
    }

    @Override
    protected void apply(AREditText editText) {
        setAlignment(editText, Layout.Alignment.ALIGN_NORMAL);
    }
}
