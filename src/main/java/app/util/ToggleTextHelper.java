/*
 * Sets a label's text from its current selected state, and on a TitleTextView it also stores both
 * texts so that later selection changes swap them.
 */
package app.util;

import android.widget.TextView;

import widget.TitleTextView;

/**
 * Makes a label show one text when normal and another when selected.
 */
public class ToggleTextHelper {

    /**
     * Sets the text for the view's current state. A {@link TitleTextView} also keeps the
     * pair and switches the text whenever its selected state changes.
     */
    public void setToggleText(TextView textView, String normalText, String selectedText) {
        if (textView instanceof TitleTextView) {
            TitleTextView title = (TitleTextView) textView;
            title.normalText = normalText;
            title.selectedText = selectedText;
        }
        // The text is set here as well, because TitleTextView swaps its text only when setSelected
        // is called.
        textView.setText(textView.isSelected() ? selectedText : normalText);
    }
}
