/*
 * Searches a view tree depth first. find returns the root if the predicate accepts it, otherwise
 * the first match among the children, each child's subtree in turn, or null when nothing matches.
 * The String form matches a TextView whose whole text equals s.
 */
package testutil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

/** Finds views in a tree, as a person finds them on screen. */
public class Views {
    public static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        // A view that is no ViewGroup ends the loop at once, so leaves are tested only by the
        // predicate.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /** The TextView showing exactly s, or null. */
    public static View find(View root, String s) {
        return find(root, v -> v instanceof TextView && s.equals(((TextView) v).getText().toString()));
    }
}
