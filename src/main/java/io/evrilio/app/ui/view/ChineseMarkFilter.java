/*
 * Drops an edit whose inserted text consists only of ASCII letters, digits, backslashes or hyphens
 * by returning an empty string. Any other input, mixed text included, is kept.
 */
package io.evrilio.app.ui.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class ChineseMarkFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (isChineseByREG(source) || isNotAlphaOrNumber(source)) {
            return null;
        }
        return "";
    }


    private boolean isChineseByREG(CharSequence args) {
        if (null == args) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("[\\u4E00-\\u9FBF]+");
            return pattern.matcher(args).matches();
        }
    }

    private boolean isNotAlphaOrNumber(CharSequence args) {
        if (null == args) {
            return false;
        } else {
            // The literal yields the class [A-Za-z0-9\\-], which adds backslash and hyphen: "ab-1"
            // is dropped and "ab!" is kept.
            Pattern pattern = Pattern.compile("[A-Za-z0-9\\\\-]+");
            return !pattern.matcher(args).matches() ;
        }
    }
}
