/*
 * Lets an edit through only when all of its inserted text matches characters U+4E00 to U+9FBF. Any
 * other input is replaced by an empty string, which still lets deletions pass because their
 * replacement is already empty.
 */
package io.evrilio.app.ui.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class ChineseFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (isChineseByREG(source)) {
            return null;
        }
        return "";
    }


    /**
     * 正则表达式：验证汉字
     *
     * @param args 输入内容
     * @return 是否全部为汉字
     */
    private boolean isChineseByREG(CharSequence args) {
        if (null == args) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("[\\u4E00-\\u9FBF]+");
            return pattern.matcher(args).matches();
        }
    }
}
