// Stand-in for the "are" editor's toolbar interface (com.chinalwb.are). ARE_ToolbarDefault is the
// View that implements it (use that class in layouts).
package com.chinalwb.are.styles.toolbar;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Abstract;

public interface IARE_Toolbar {

    void addToolbarItem(ARE_ToolItem_Abstract toolItem);

    void setEditText(AREditText editText);

    AREditText getEditText();
}
