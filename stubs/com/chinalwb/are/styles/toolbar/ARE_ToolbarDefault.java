// Stand-in for the "are" editor's default toolbar (com.chinalwb.are): a horizontally scrolling row
// that shows one button per tool item added, in the order added. A button styles the editor that
// AREditText.setToolbar bound to this toolbar.
package com.chinalwb.are.styles.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Abstract;

public class ARE_ToolbarDefault extends HorizontalScrollView implements IARE_Toolbar {

    private final LinearLayout container;
    private AREditText editText;

    public ARE_ToolbarDefault(Context context) {
        this(context, null);
    }

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    @Override
    public void addToolbarItem(ARE_ToolItem_Abstract toolItem) {
        toolItem.setToolbar(this);
        container.addView(toolItem.getView(getContext()));
    }

    @Override
    public void setEditText(AREditText editText) {
        this.editText = editText;
    }

    @Override
    public AREditText getEditText() {
        return editText;
    }
}
