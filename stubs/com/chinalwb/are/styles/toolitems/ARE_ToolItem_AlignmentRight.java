// Stand-in for the "are" editor's AlignmentRight tool item (com.chinalwb.are): aligns the selected
// lines to the end (AlignmentSpan). See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.text.Layout;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_AlignmentRight extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_AlignmentRight() {
        super("\u21E5", "AlignmentRight");
    }

    @Override
    protected void apply(AREditText editText) {
        setAlignment(editText, Layout.Alignment.ALIGN_OPPOSITE);
    }
}
