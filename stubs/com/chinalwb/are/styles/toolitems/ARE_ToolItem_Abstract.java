// Stand-in for the "are" editor's tool item base (com.chinalwb.are). A tool item is a button
// (a TextView with a short label, its content description naming the style, e.g. "Bold") that,
// when clicked, applies its style to the toolbar's editor:
// - character styles go on the selected text (nothing happens without a selection);
// - paragraph styles go on every line the selection (or the cursor) touches.
// Styles are only added, never toggled off.
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;

public abstract class ARE_ToolItem_Abstract {

    private final String label;
    private final String description;
    private IARE_Toolbar toolbar;

    protected ARE_ToolItem_Abstract(String label, String description) {
        this.label = label;
        this.description = description;
    }

    public void setToolbar(IARE_Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public View getView(Context context) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setText(label);
        view.setContentDescription(description);
        view.setOnClickListener(v -> {
            if (toolbar != null && toolbar.getEditText() != null) {
                apply(toolbar.getEditText());
            }
        });
        return view;
    }

    protected abstract void apply(AREditText editText);

    static int selectionStart(AREditText editText) {
        return Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
    }

    static int selectionEnd(AREditText editText) {
        return Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
    }

    /** Start of the line holding position at. */
    static int paragraphStart(Editable text, int at) {
        return text.toString().lastIndexOf('\n', at - 1) + 1;
    }

    /** End of the line holding position at (its newline or the end of the text). */
    static int paragraphEnd(Editable text, int at) {
        int newline = text.toString().indexOf('\n', at);
        return newline < 0 ? text.length() : newline;
    }

    static void setCharacterSpan(AREditText editText, Object span) {
        int start = selectionStart(editText), end = selectionEnd(editText);
        if (start < end) {
            editText.getEditableText().setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /** Sets the span, as a paragraph span, on every line the selection touches. */
    static void setParagraphSpan(AREditText editText, Object span) {
        Editable text = editText.getEditableText();
        int end = paragraphEnd(text, selectionEnd(editText));
        text.setSpan(span, paragraphStart(text, selectionStart(editText)), end < text.length() ? end + 1 : end, Spanned.SPAN_PARAGRAPH);
    }

    static void setAlignment(AREditText editText, Layout.Alignment alignment) {
        Editable text = editText.getEditableText();
        int start = paragraphStart(text, selectionStart(editText)), end = paragraphEnd(text, selectionEnd(editText));
        for (AlignmentSpan span : text.getSpans(start, end, AlignmentSpan.class)) {
            text.removeSpan(span);
        }
        setParagraphSpan(editText, new AlignmentSpan.Standard(alignment));
    }
}
