/*
 * Bottom sheet with task, chat, knowledge, open and cancel buttons, each routed to one
 * ItemClickListener callback. The constructor inflates and binds the layout, keeps the listener
 * and shows the sheet immediately. One null check wraps the whole switch, so with no listener a
 * tap only closes the sheet. Four setters switch each action button between VISIBLE and GONE.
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

public class BottomSheetTable3 extends CustomBottomSheetDialog {

    @BindView(R.id.btn_task)
    Button btnTask;
    @BindView(R.id.btn_chat)
    Button btnChat;
    @BindView(R.id.btn_knowledge)
    Button btnKn;
    @BindView(R.id.btn_open)
    Button btnOpen;
    private View view;
    private ItemClickListener listener;

    public BottomSheetTable3(Context context, ItemClickListener listener) {
        super(context);

        view = LayoutInflater.from(context).inflate(R.layout.dialog_share_choose3, null);
        ButterKnife.bind(this, view);
        // 不要忘了！关联视图，否则dialog就只剩个空白框框了
        setContentView(view);

        this.listener = listener;
        show();
    }

    @OnClick({R.id.btn_task, R.id.btn_chat,R.id.btn_open, R.id.btn_knowledge, R.id.btn_cancel})
    public void onClick(View view) {
        // With a null listener the switch is skipped entirely, and an id outside the five cases
        // also calls nothing.
        if (listener != null) {
            switch (view.getId()) {
                case R.id.btn_task:
                    listener.taskClick();
                    break;
                case R.id.btn_chat:
                    listener.chatClick();
                    break;
                case R.id.btn_knowledge:
                    listener.knClick();
                    break;
                case R.id.btn_open:
                    listener.openClick();
                    break;
                case R.id.btn_cancel:
                    listener.cancelClick();
                    break;
            }
        }

        // Closes the sheet for every bound button, after any callback has returned.
        dismiss();
    }

    public void setChatVisible(boolean visible) {
        btnChat.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setKnVisible(boolean visible) {
        btnKn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTaskVisible(boolean visible) {
        btnTask.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * GONE removes the button from the layout, so the remaining buttons close up.
     */
    public void setOpenVisible(boolean visible) {
        btnOpen.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface ItemClickListener {

        void taskClick();

        void chatClick();

        void knClick();

        void openClick();

        void cancelClick();
    }


}
