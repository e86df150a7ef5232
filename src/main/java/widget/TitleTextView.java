/*
 * A TextView whose setSelected also swaps its text to the stored normal or selected label.
 */
package widget;

import android.content.Context;
import android.widget.TextView;

/**
 * TextView that can swap between two labels as its selected state changes.
 */
public class TitleTextView extends TextView {
    /** Label shown when not selected; null leaves the text unchanged. */
    public String normalText;
    /** Label shown when selected; null leaves the text unchanged. */
    public String selectedText;

    public TitleTextView(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        // The state changes before the text does; a null label for the new state keeps whatever
        // text is showing.
        super.setSelected(selected);
        String text = selected ? selectedText : normalText;
        if (text != null) {
            setText(text);
        }
    }
}
