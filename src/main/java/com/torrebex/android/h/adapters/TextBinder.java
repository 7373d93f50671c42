package com.torrebex.android.h.adapters;

import android.content.Context;
import android.widget.TextView;

import com.torrebex.android.system.LocalizedContextWrapper;
import com.torrebex.android.ui.activities.PEARBaseActivity;

/**
 * Sets text on text views from a string resource ID or a localizable string.
 */
public class TextBinder {

    /**
     * Sets the text of the view.
     *
     * @param view  the view to set the text on
     * @param resId a string resource ID, or a string to localize
     */
    public static void bindText(TextView view, Object resId) {

        String text = null;

        Context context = view.getContext();

        // An Integer is taken as a string resource ID. Any type other than Integer or String
        // leaves the view's text unchanged.
        if (resId instanceof Integer) {
            view.setText(context.getString((Integer) resId));
        } else if (resId instanceof String) {

            // If we get here, assume it is an unlocalised string that we need to retrieve the locale version of
            // Unwrap to get the base context w/ locale
            if (context instanceof PEARBaseActivity) {
                // The activity wraps the localizing context, so it is unwrapped one level before
                // the type check below.
                context = ((PEARBaseActivity) context).getBaseContext();
            }

            // If the base context is not a LocalizedContextWrapper, the text is left as it was.
            if (context instanceof LocalizedContextWrapper) {
                // Localize the text
                text = ((LocalizedContextWrapper) context).localize((String) resId);
                view.setText(text);
            }
        }
    }

}
