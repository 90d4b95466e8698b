/*
 * Draws a vertical strip of 26 letters plus '#', one equal row each, and maps a finger's y
 * position to a row. During a touch, each newly entered row is reported once to the listener,
 * shown in the optional TextView and painted red. Lifting or cancelling the touch clears the
 * choice and hides that TextView.
 */
package com.ralnebex.redpacketui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * desc : 群成员列表右侧的字母索引条，触摸到的字母通过 OnTouchingLetterChangedListener 回调，
 * 并在 setTextView 给出的 TextView 中放大显示
 */
public class RPSideBar extends View {

    /**
     * An entry's index is both its drawn row and the index a touch computes, so order matters.
     */
    private static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted entry, or -1 while no finger is down.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;

    public RPSideBar(Context context) {
        super(context);
    }

    public RPSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RPSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Integer division: a 540 px bar gives 20 px rows, and the leftover pixels of an uneven
        // height stay blank at the bottom.
        int singleHeight = getHeight() / letters.length;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        for (int i = 0; i < letters.length; i++) {
            // 选中的字母用红色
            paint.setColor(i == choose ? Color.parseColor("#D24F44") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(letters[i]) / 2f;
            // Baseline at the bottom of row i, so with 20 px rows 'A' sits on y = 20 and '#' on y
            // = 540.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // 点击的 y 坐标所占总高度的比例 * 字母个数 = 点中的字母下标
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose && index >= 0 && index < letters.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
            }
            if (textDialog != null) {
                textDialog.setText(letters[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
        }
        invalidate();
        // Consuming every event keeps the gesture's later move and up events coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
