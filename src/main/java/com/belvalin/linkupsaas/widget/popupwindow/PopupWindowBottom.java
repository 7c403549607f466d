/*
 * Shows a full-width bottom-sheet popup with a title, an action button and a cancel button, using
 * the translucent dark background drawable set in the constructor. The constructor inflates the
 * views, hands the action button the caller's listener, and makes cancel and taps above the
 * content dismiss. initViewWithType then adjusts visibility, texts and colors for one of three
 * preset layouts. The action button does not dismiss by itself, so the popup stays open after it
 * unless the caller's listener closes it.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;

public class PopupWindowBottom extends PopupWindow {
    private Button btn_OK;
    private Button btn_cancel;
    private View mMenuView;
    private Context mContext;
    private TextView textViewTitle;

    /**
     * Preset ids accepted by initViewWithType. Any other value leaves the inflated layout
     * unchanged.
     */
    public static final int TypeDeleteDialog = 1;
    public static final int TypePhoneDialog = 2;
    public static final int TypeNoPhoneNumDialog = 3;

    public PopupWindowBottom(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_bottom, null);
        textViewTitle = (TextView) mMenuView.findViewById(R.id.text_popup_title);
        // The view with id btn_two is used as the action (OK) button.
        btn_OK = (Button) mMenuView.findViewById(R.id.btn_two);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });
        btn_OK.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottomDialog);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // Dismiss when the touch is released above the popup content
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Compares the release point with the top of the pop_layout view. For example,
                // with that top at 200 and a release at y 150, the popup dismisses, while a
                // release at y 250 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including down and move
                // events, not only the release that is checked above.
                return true;
            }
        });
    }

    /**
     * Call after construction and before showing. Type 1 sets both texts. Type 2 hides the title
     * and colors both buttons blue. Type 3 hides the action button, so only cancel remains, and
     * shows a blue title.
     */
    public void initViewWithType(int type, String title, String btnTitle) {
        switch (type) {
            case TypeDeleteDialog:
                textViewTitle.setText(title);
                btn_OK.setText(btnTitle);
                break;
            case TypePhoneDialog:
                textViewTitle.setVisibility(View.GONE);
                btn_OK.setText(btnTitle);
                btn_OK.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                btn_cancel.setTextColor(mContext.getResources().getColor(R.color.main_blue));

                break;
            case TypeNoPhoneNumDialog:
                btn_OK.setVisibility(View.GONE);
                textViewTitle.setText(title);
                textViewTitle.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                btn_cancel.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                break;
        }
    }


}
