/*
 * Shows one text chat message as a list row. onInflateView picks a received or sent layout by
 * message direction, and onFindViewById pulls the text, system-text and container views out of
 * that layout. onSetUpView then binds the text, wires touch and long-press handling, and reflects
 * the send status. The touch listener stores the raw press point so the later long-press callback
 * can pass it on.
 */
package com.belvalin.linkupsaas.widget.chat.chatrow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.spannable.SpanUtil;

public class EaseChatRowText extends EaseChatRow {

	private TextView contentView;

	private TextView textSysMsg;

	private RelativeLayout rlContent;

    public EaseChatRowText(Context context, Msg message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(
                message.direct(userId) == Msg.Direct.RECEIVE ?
                        R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
		textSysMsg = (TextView) findViewById(R.id.text_system_msg);
		rlContent = (RelativeLayout) findViewById(R.id.rl_content);
    }

    @Override
    public void onSetUpView() {
		SpanUtil.setChatText(contentView, context, message.getMsg());
		// Records the raw screen point of every touch. Returning false leaves the event
		// unconsumed, so the long-click listener below still fires and can read these coordinates.
		contentView.setOnTouchListener((View view, MotionEvent event) -> {
			bubbleTouchX = event.getRawX();
			bubbleTouchY = event.getRawY();
			L.i("lcpPtt", bubbleTouchX + "," + bubbleTouchY);
			L.i("lcpPt", view.getWidth() + "," + view.getMeasuredWidth()
					+ ","+ view.getHeight()+ "," + view.getMeasuredHeight());
			return false;
		});
		// Returning true consumes the long press even when no item click listener is set.
		contentView.setOnLongClickListener(view -> {
			if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(message, bubbleLayout, bubbleTouchX, bubbleTouchY);
                }
			return true;
		});

		textSysMsg.setText(message.getMsg());
		// A message type of 7 hides the bubble container and shows only the plain text set just
		// above. Every other type shows the bubble.
		if (message.getMsg_type() == 7) {
			rlContent.setVisibility(GONE);
			textSysMsg.setVisibility(VISIBLE);
		} else {
			rlContent.setVisibility(VISIBLE);
			textSysMsg.setVisibility(GONE);
		}

        handleTextMessage();
    }
    
    protected void handleTextMessage(){
        // Only sent messages show status. CREATE and FAIL show the status icon, INPROGRESS shows
        // only the spinner, and SUCCESS hides both.
        if(message.direct(userId) == Msg.Direct.SEND){
            switch (message.getStatus()) {
                case CREATE:
                    progressBar.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
					statusView.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
					statusView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onUpdateView() {
		// Redraws the whole list through the adapter rather than this row alone.
		adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
    }
}
