// Stand-in for the "are" editor's AlignmentCenter tool item (com.chinalwb.are): centres the
// selected lines (AlignmentSpan). See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.text.Layout;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_AlignmentCenter extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_AlignmentCenter() {
        super("\u2261", "AlignmentCenter");
    }

    @Override
    protected void apply(AREditText editText) {
        setAlignment(editText, Layout.Alignment.ALIGN_CENTER);
    }
}
