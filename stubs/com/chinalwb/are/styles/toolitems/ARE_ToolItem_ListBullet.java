// Stand-in for the "are" editor's ListBullet tool item (com.chinalwb.are): makes the selected
// lines a bulleted list (BulletSpan, <ul><li> in HTML). See ARE_ToolItem_Abstract for how tool
// items work.
package com.chinalwb.are.styles.toolitems;

import android.text.style.BulletSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_ListBullet extends ARE_ToolItem_Abstract {

    public ARE_ToolItem_ListBullet() {
        super("\u2022", "ListBullet");
    }

    @Override
    protected void apply(AREditText editText) {
        setParagraphSpan(editText, new BulletSpan());
    }
}
