/*
 * Inflates the navigation layout into this view, looks up a title text and a left and right slot
 * (each a container holding an image and a text), then configures them once from styled XML
 * attributes in init. Each slot shows its drawable if one is set, otherwise its text, and a slot
 * that ends up not visible is set INVISIBLE. After construction, the public setters change the
 * title, slot texts, click listeners, enabled state and right-slot visibility directly on the
 * child views.
 */
package com.belvalin.linkupsaas.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;

public class NavigationView extends LinearLayout {

    private String title;
    private String titleLeft;
    private String titleRight;
    private boolean leftVisible;
    private boolean rightVisible;
    private Drawable drawableLeft;
    private Drawable drawableRight;
    private int backGroundColor;

    private TextView tvTitle;
    private ImageView imageLeft;
    private TextView tvLeft;
    private ImageView imageRight;
    private TextView tvRight;
    private RelativeLayout rlLeft;
    private RelativeLayout rlRight;

    private View.OnClickListener listenerLeft;
    private View.OnClickListener listenerRight;
    private Context context;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.navigation, this);
        tvTitle = (TextView) findViewById(R.id.text_title);
        rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        imageLeft = (ImageView) findViewById(R.id.image_left);
        tvLeft = (TextView) findViewById(R.id.text_left);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        imageRight = (ImageView) findViewById(R.id.image_right);
        tvRight = (TextView) findViewById(R.id.text_right);


        // Attributes are read by raw index into the styleable array, so each index must match the
        // attribute's position in that declaration; defStyleAttr is not passed here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        titleLeft = a.getString(10);
        leftVisible = a.getBoolean(13, true);
        drawableLeft = a.getDrawable(15);

        titleRight = a.getString(11);
        rightVisible = a.getBoolean(14, false);
        drawableRight = a.getDrawable(16);

        title = a.getString(12);

        // When the attribute is absent, the background falls back to the main_blue color resource.
        backGroundColor = a.getColor(17, context.getResources().getColor(R.color.main_blue));
        setBackgroundColor(backGroundColor);

        // The callback is attached only when the attribute was supplied, so a missing drawable is
        // never dereferenced.
        if (a.hasValue(15)){
            drawableLeft.setCallback(this);
        }

        if (a.hasValue(16)){
            drawableRight.setCallback(this);
        }

        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }

        // A non-null text or drawable forces the slot visible whatever the boolean attribute says;
        // an empty but non-null text makes the slot visible while neither branch below sets its
        // children.
        if (titleLeft != null || drawableLeft != null) {
            leftVisible = true;
        }

        // INVISIBLE keeps the slot's space in the layout, unlike GONE.
        if (!leftVisible) {
            rlLeft.setVisibility(INVISIBLE);
        } else {
            rlLeft.setVisibility(VISIBLE);
            if (drawableLeft != null) {
                imageLeft.setVisibility(VISIBLE);
                tvLeft.setVisibility(GONE);
                // setBackground exists only from API 16, so older versions use
                // setBackgroundDrawable; the drawable becomes the image's background, not its
                // source.
                if (Build.VERSION.SDK_INT >= 16) {
                    imageLeft.setBackground(drawableLeft);
                } else {
                    imageLeft.setBackgroundDrawable(drawableLeft);
                }
            } else if (!TextUtils.isEmpty(titleLeft)) {
                imageLeft.setVisibility(GONE);
                tvLeft.setVisibility(VISIBLE);
                tvLeft.setText(titleLeft);
            }
        }

        // The right slot defaults to hidden, but as on the left, a text or drawable makes it
        // visible.
        if (titleRight != null || drawableRight != null) {
            rightVisible = true;
        }

        if (!rightVisible) {
            rlRight.setVisibility(INVISIBLE);
        } else {
            rlRight.setVisibility(VISIBLE);
            if (drawableRight != null) {
                imageRight.setVisibility(VISIBLE);
                tvRight.setVisibility(GONE);
                if (Build.VERSION.SDK_INT >= 16) {
                    imageRight.setBackground(drawableRight);
                } else {
                    imageRight.setBackgroundDrawable(drawableRight);
                }
            } else if (!TextUtils.isEmpty(titleRight)) {
                imageRight.setVisibility(GONE);
                tvRight.setVisibility(VISIBLE);
                tvRight.setText(titleRight);
            }
        }

        // Recycled only after every attribute has been read from the array.
        a.recycle();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(@NonNull String title){
        this.title = title;
        tvTitle.setText(title);
    }


    /**
     * Switches the slot to text mode by hiding the image, but unlike setTitleRight it leaves
     * rlLeft's visibility alone, so a left slot hidden during init stays INVISIBLE.
     */
    public void setTitleLeft(@NonNull String titleLeft) {
        this.titleLeft = titleLeft;
        tvLeft.setText(titleLeft);
        leftVisible = true;
        tvLeft.setVisibility(VISIBLE);
        imageLeft.setVisibility(GONE);
    }

    public void setTitleRight(@NonNull String titleRight) {
        this.titleRight = titleRight;
        tvRight.setText(titleRight);
        rightVisible = true;
        rlRight.setVisibility(VISIBLE);
        tvRight.setVisibility(VISIBLE);
        imageRight.setVisibility(GONE);
    }

    /**
     * The listener goes on the whole slot container, so taps on either the image or the text
     * trigger it.
     */
    public void setListenerLeft(OnClickListener listenerLeft) {
        this.listenerLeft = listenerLeft;
        if (rlLeft != null) {
            rlLeft.setOnClickListener(this.listenerLeft);
        }
    }

    public void setListenerRight(OnClickListener listenerRight) {
        this.listenerRight = listenerRight;
        if (rlRight != null) {
            rlRight.setOnClickListener(this.listenerRight);
        }
    }

    /**
     * Only the container's enabled state changes; its child views keep theirs.
     */
    public void setLeftEnable(boolean enable) {
        rlLeft.setEnabled(enable);
    }
    public void setRightEnable(boolean enable) {
        rlRight.setEnabled(enable);
    }

    /**
     * Hiding uses GONE, not the INVISIBLE used in init, so the slot's space is released.
     */
    public void setRightVisible(boolean rightVisible) {
        this.rightVisible=rightVisible;
        if(rightVisible){
            rlRight.setVisibility(VISIBLE);
        }else {
            rlRight.setVisibility(GONE);
        }

    }

}
