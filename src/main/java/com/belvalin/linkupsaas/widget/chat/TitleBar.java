/*
 * Inflates its layout into itself, paints a fixed background and forwards the title text, the
 * right icon and the click listeners for the left and right areas to the inflated views. No click
 * behaviour is set here; the screen using the bar must attach it.
 */
package com.belvalin.linkupsaas.widget.chat;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;

/**
 * 聊天页标题栏：左边返回，中间标题，右边图标（会话详情）。
 */
public class TitleBar extends RelativeLayout {

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private ImageView rightImage;
    private TextView titleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_chat_title_bar, this);
        // Set after the superclass has applied XML attributes, so this color replaces any
        // background given in layout XML.
        setBackgroundColor(ContextCompat.getColor(context, R.color.main_blue));
        leftLayout = (RelativeLayout) findViewById(R.id.title_bar_left);
        rightLayout = (RelativeLayout) findViewById(R.id.title_bar_right);
        rightImage = (ImageView) findViewById(R.id.title_bar_right_image);
        titleView = (TextView) findViewById(R.id.title_bar_title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The listener goes on the whole left area, so a tap anywhere in it counts.
     */
    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }
}
