/*
 * Custom title bar that inflates its own layout into itself and keeps references to the left area,
 * title, subtitle and two right-hand areas. The initial title and right text may come from XML
 * attributes. Everything else is set afterwards through thin setters that pass straight to those
 * inner views.
 */
package com.ralnebex.redpacketui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnebex.redpacketui.R;

/**
 * desc : 红包界面标题栏（左侧返回、标题、副标题、右侧图片、右侧文字）
 */
public class RPTitleBar extends FrameLayout {

    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private TextView titleView;
    private TextView subTitleView;
    private RelativeLayout rightImageLayout;
    private RelativeLayout rightTextLayout;
    private TextView rightTextView;

    public RPTitleBar(Context context) {
        // Both shorter constructors chain to the three-argument one, so every creation path
        // inflates the layout and looks up the views.
        this(context, null);
    }

    public RPTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RPTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the parent attaches the layout's views to the bar, which the lookups
        // below rely on; an id missing from rp_widget_title_bar leaves its field null and its
        // setter then throws.
        LayoutInflater.from(context).inflate(R.layout.rp_widget_title_bar, this);
        leftLayout = findViewById(R.id.rp_title_left_layout);
        leftImage = findViewById(R.id.rp_title_left_image);
        titleView = findViewById(R.id.rp_title_text);
        subTitleView = findViewById(R.id.rp_title_sub_text);
        rightImageLayout = findViewById(R.id.rp_title_right_image_layout);
        rightTextLayout = findViewById(R.id.rp_title_right_text_layout);
        rightTextView = findViewById(R.id.rp_title_right_text);
        // attrs is null when the bar is built in code; the texts then stay as the layout defines
        // them.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RPTitleBar);
            String title = a.getString(R.styleable.RPTitleBar_rp_title_text);
            // An attribute absent from the XML reads as null and leaves the layout's text in
            // place.
            if (title != null) {
                titleView.setText(title);
            }
            String rightText = a.getString(R.styleable.RPTitleBar_rp_right_text);
            if (rightText != null) {
                rightTextView.setText(rightText);
            }
            // The TypedArray goes back to the pool once both values are read and must not be used
            // after this.
            a.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setSubTitleColor(int color) {
        subTitleView.setTextColor(color);
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE; the other visibility setters take the same values.
     */
    public void setSubTitleVisibility(int visibility) {
        subTitleView.setVisibility(visibility);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setRightImageLayoutClickListener(OnClickListener listener) {
        rightImageLayout.setOnClickListener(listener);
    }

    public void setRightImageLayoutVisibility(int visibility) {
        rightImageLayout.setVisibility(visibility);
    }

    public void setRightTextLayoutClickListener(OnClickListener listener) {
        rightTextLayout.setOnClickListener(listener);
    }

    public void setRightTextLayoutVisibility(int visibility) {
        rightTextLayout.setVisibility(visibility);
    }
}
