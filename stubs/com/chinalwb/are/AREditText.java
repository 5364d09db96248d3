// Stand-in for the "are" rich-text editor's AREditText (com.chinalwb.are): an EditText whose
// styles are android.text spans, set by the tool items of the toolbar given to setToolbar.
// getHtml() writes the text with android.text.Html (one <p> per line, <b>, <i>, <u>, <sub>, <sup>,
// <a href>, <blockquote>, <ul><li>, text-align styles) inside <html><body>...</body></html>, so
// an empty editor gives exactly "<html><body></body></html>"; a horizontal rule (see
// ARE_ToolItem_Hr) is written as <hr />. fromHtml(html) shows the HTML as styled text (<hr> back
// to a rule), without trailing blank lines. The library's own spans, emoji and image handling are
// left out.
package com.chinalwb.are;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Hr;

public class AREditText extends AppCompatEditText {

    private static final String HR_ENTITY = "&#" + (int) ARE_ToolItem_Hr.RULE + ";";

    public AREditText(Context context) {
        super(context);
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbar(IARE_Toolbar toolbar) {
        toolbar.setEditText(this);
    }

    public String getHtml() {
        String html = Html.toHtml(getEditableText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
        return "<html><body>" + html.replace(HR_ENTITY, "<hr />") + "</body></html>";
    }

    public void fromHtml(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(
                Html.fromHtml(html.replaceAll("<hr\\s*/?>", HR_ENTITY), Html.FROM_HTML_MODE_COMPACT));
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.delete(text.length() - 1, text.length());
        }
        setText(text);
    }
}
