/*
 * Bottom sheet with task, chat, knowledge and cancel buttons that forwards each tap to the
 * matching ItemClickListener callback. The constructor inflates and binds the layout, stores the
 * listener and shows the sheet at once. A tap on any of the four buttons ends in dismiss(),
 * whether or not a listener was given.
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

public class BottomSheetTable extends CustomBottomSheetDialog {

    private ItemClickListener listener;
    @BindView(R.id.btn_task)
    Button btnTask;
    @BindView(R.id.btn_chat)
    Button btnChat;
    @BindView(R.id.btn_knowledge)
    Button btnKn;
    private View view;

    public BottomSheetTable(Context context, ItemClickListener listener) {
        super(context);

        view = LayoutInflater.from(context).inflate(R.layout.dialog_share_choose, null);
        ButterKnife.bind(this, view);
        // 不要忘了！关联视图，否则dialog就只剩个空白框框了
        setContentView(view);

        this.listener = listener;
        show();
    }

    @OnClick({R.id.btn_task, R.id.btn_chat, R.id.btn_knowledge, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_task:
                if (listener != null) {
                    listener.taskClick();
                }
                break;
            case R.id.btn_chat:
                if (listener != null) {
                    listener.chatClick();
                }
                break;
            case R.id.btn_knowledge:
                if (listener != null) {
                    listener.knClick();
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
        // Runs after the callback, so the sheet closes even when the listener is null or the id
        // matches no case.
        dismiss();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no room. These setters work on the
     * already shown sheet because the views are bound in the constructor.
     */
    public void setChatVisible(boolean visible) {
        btnChat.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setKnVisible(boolean visible) {
        btnKn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTaskVisible(boolean visible) {
        btnTask.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface ItemClickListener {

        void taskClick();

        void chatClick();

        void knClick();

        void cancelClick();
    }


}
