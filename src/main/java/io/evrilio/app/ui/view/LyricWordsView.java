/*
 * Editable field laid over a lyric text view, with one underlined slot per character of that
 * lyric. drawBackground copies the lyric's length and measured size, onDraw draws the slots, and
 * isValid checks whether the typed text fills them exactly.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class LyricWordsView extends EditText {
    private static final int leftMargin = 0;
    private static final int bottomMargin = 8;
    private static final int rightMargin = 0;
    private static final int topMargin = 8;


    private int spacing = 0;
    private int count = 0;

    public LyricWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LyricWordsView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // spacing stays 0 until drawBackground runs, so nothing extra is drawn before then. Each
        // slot i gets a bottom line from i*spacing to (i+1)*spacing and a 15-pixel tick at its
        // right end, plus one tick at the left edge. With spacing 60 and count 5, the ticks fall
        // at 0, 60, 120, 180, 240 and 300.
        if (spacing != 0) {
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);

            int factor = 15;
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            canvas.drawLine(leftMargin, height, leftMargin, height - factor, paint);

            for (int i = 0; i < count; i++) {
                canvas.drawLine(i * spacing, height, i * spacing + spacing, height, paint);
                canvas.drawLine(i * spacing + spacing, height, i * spacing + spacing, height - factor, paint);
            }
        }
    }

    public void drawBackground(TextView lyricText) {
        this.count = lyricText.getText().toString().length();
        // This is integer division, so a 310-pixel lyric of 3 characters gives a spacing of 103.
        // The lyric view must already be measured, or its size reads as 0.
        this.spacing = lyricText.getMeasuredWidth() / count;

        int lRawTextViewWidth = lyricText.getMeasuredWidth();
        int lRawTextViewHeight = lyricText.getMeasuredHeight();

        this.setWidth(lRawTextViewWidth);
        this.setHeight(lRawTextViewHeight);
    }

    public boolean isValid() {
        return getText().toString().length() == this.count;
    }
}
