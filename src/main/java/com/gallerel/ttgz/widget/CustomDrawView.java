package com.gallerel.ttgz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * @desc 指定区域内容重载
 */

public class CustomDrawView extends View implements View.OnClickListener {

    /**
     * Public static and mutable, shared by every instance of this view.
     */
    public static int FLAG = 1;
    private boolean OPEN_THREAD = false;
    // 在图像中画图，边画边显示，在屏幕显示
    private Paint paint;
    // 广告时间显示
    private int mCount = 5;
    private Rect mBounds;   // 用于存放文字的矩形
    private OnViewListener onViewListener;

    public CustomDrawView(Context context) {
        super(context);
        initPoint();
    }

    public CustomDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPoint();
    }

    public CustomDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPoint();
    }

    public void initPoint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBounds = new Rect();
        setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 设置画笔颜色
        paint.setColor(Color.parseColor("#636060"));
        // 绘制一个填充区域(用作底色)
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), paint);
        // 设置画笔颜色
        paint.setColor(Color.WHITE);
        // 设置字体大小
        paint.setTextSize(30);
        String text = "广告  " + mCount + " 秒";
        paint.getTextBounds(text, 0, text.length(), mBounds);
        float textWidth = mBounds.width();
        float textHeight = mBounds.height();
        // Centers the text using its measured bounds; the extra 5 pixels nudge it upward, e.g. a
        // 200x60 view puts the baseline near y = 30 + h/2 - 5.
        canvas.drawText(text, getWidth() / 2 - textWidth / 2, getHeight() / 2 + textHeight / 2 - 5, paint);

        // Each draw schedules the next tick unless one is already waiting, and each tick
        // invalidates, so the countdown keeps itself going once drawing is on; a draw for another
        // reason (layout, resume) adds no tick.
        if (OPEN_THREAD) {
            new Thread() {
                @Override
                public void run() {
                    synchronized (handler) {
                        if (!handler.hasMessages(0)) {
                            handler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                }
            }.start();
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // At 0 the listener is called once and the ticks stop;
                    // setOnViewListener must have been called before the countdown ends.
                    if (mCount > 0) {
                        mCount--;
                        invalidate();

                    } else {
                        // 倒计时结束
                        OPEN_THREAD = false;
                        onViewListener.timeOnClick();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * @param thread 是否开启thread
     */
    public void startDrawView(boolean thread) {
        // Takes effect on the next onDraw, which starts the one-second tick chain.
        OPEN_THREAD = thread;
    }


    public interface OnViewListener {
        void timeOnClick();

        void viewOnClick();
    }

    public void setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
    }

    /**
     * Requires a listener to be set before the view is clicked.
     */
    @Override
    public void onClick(View view) {
        // 点击广告区域
        onViewListener.viewOnClick();
    }
}
