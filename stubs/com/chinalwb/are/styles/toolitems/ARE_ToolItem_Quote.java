// Stand-in for the "are" editor's Quote tool item (com.chinalwb.are): makes the selected lines a
// quote (QuoteSpan, <blockquote> in HTML). See ARE_ToolItem_Abstract for how tool items work.
package com.chinalwb.are.styles.toolitems;

import android.text.style.QuoteSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Quote extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_Quote() {
        super("\u201C", "Quote");
    }

    @Override
    protected void apply(AREditText editText) {
        setParagraphSpan(editText, new QuoteSpan());
    }
}
