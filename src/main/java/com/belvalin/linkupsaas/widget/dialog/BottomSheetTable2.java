/*
 * Bottom sheet offering reply, copy, delete and cancel actions, each forwarded to its own
 * ItemClickListener callback. The constructor inflates and binds its layout, keeps the listener
 * and shows the sheet right away. Any handled tap closes the sheet after its callback runs, and
 * the three setters hide or restore single action buttons.
 */
package com.belvalin.linkupsaas.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;

public class BottomSheetTable2 extends CustomBottomSheetDialog {

    /**
     * May be null; each case below checks it before calling its callback.
     */
    ItemClickListener listener;
    @BindView(R.id.btn_reply)
    Button btnReply;
    @BindView(R.id.btn_copy)
    Button btnCopy;
    @BindView(R.id.btn_del)
    Button btnDel;


    private View view;

    public BottomSheetTable2(Context context, ItemClickListener listener) {
        super(context);

        view = LayoutInflater.from(context).inflate(R.layout.dialog_share_choose2, null);
        ButterKnife.bind(this, view);
        // 不要忘了！关联视图，否则dialog就只剩个空白框框了
        setContentView(view);

        this.listener = listener;
        show();
    }

    @OnClick({R.id.btn_reply, R.id.btn_copy, R.id.btn_del, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reply:
                if (listener != null) {
                    listener.replyClick();
                }
                break;
            case R.id.btn_copy:
                if (listener != null) {
                    listener.copyClick();
                }
                break;
            case R.id.btn_del:
                if (listener != null) {
                    listener.delClick();
                }
                break;

            case R.id.btn_cancel:
                if (listener != null) {
                    listener.cancelClick();
                }
                break;
            default:
                break;
        }
        // Reached for all four buttons, so the sheet always closes after a tap, even with no
        // listener.
        dismiss();
    }

    /**
     * Hidden buttons use GONE, so they leave no gap in the sheet. The views are bound in the
     * constructor, so these work right after construction.
     */
    public void setCopyVisible(boolean visible) {
        btnCopy.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setDelVisible(boolean visible) {
        btnDel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setReplyVisible(boolean visible) {
        btnReply.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface ItemClickListener {

        void replyClick();

        void copyClick();

         void delClick();

        void cancelClick();
    }


}
