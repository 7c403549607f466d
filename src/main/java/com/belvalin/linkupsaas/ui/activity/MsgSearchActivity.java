/*
 * Searches one conversation's message history for a keyword and lists the matching messages. The
 * conversation arrives as the serializable "conv" extra. Pressing the keyboard's search key or
 * Enter sends the trimmed text to searchMsg, which asks appAction.getConvHistory for matches and
 * refills the msgs list behind the adapter. When a search ends with no messages, setNone shows a
 * no-result line with the keyword colored. Tapping a result reopens the conversation in
 * ChatActivity with the tapped message attached.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.MsgListAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.conv.MsgList;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MsgSearchActivity extends BaseActivity {

    @BindView(R.id.edit_search)
    EditText search;
    @BindView(R.id.text_no_result)
    TextView textNone;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Handler handler;
    /**
     * Template for the no-result line; setNone fills it with the keyword.
     */
    String format;
    Conversation conv;
    List<Msg> msgs;
    MsgListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_msg);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        format = getResources().getString(R.string.msg_search_no_result);
        conv = (Conversation) getIntent().getSerializableExtra("conv");
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // actionId catches the soft keyboard's search button, and the keyEvent test
                // catches a hardware Enter key. keyEvent can be null for pure IME actions, which
                // is why it is null-checked. Returning true consumes the event, and any other
                // action falls through with false.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Any earlier no-result line is hidden before the new search, so it comes back
                    // only if the new result is also empty.
                    textNone.setVisibility(View.GONE);
                    searchMsg(search.getText().toString().trim(), false);
                    return true;
                }
                return false;
            }
        });
        msgs = new ArrayList<>();
        // The adapter gets this same msgs object. Every later update changes msgs in place and
        // then calls notifyDataSetChanged, instead of handing the adapter a new list.
        adapter = new MsgListAdapter(conv, msgs, search.getText().toString().trim());
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MsgSearchActivity.this, ChatActivity.class);
                // The tapped message is stored on the shared conv object, which is then serialized
                // into the intent together with the fromSearch flag.
                conv.setMsg(msgs.get(position));
                intent.putExtra("conv", conv);
                intent.putExtra("fromSearch", true);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);
        // This callback also replaces the list, here from a serializable List<Msg> under the
        // "data" key of a posted Message. For an empty result it uses the adapter's stored
        // keyword, so the no-result line shows the lowercased form.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Bundle data = message.getData();
                msgs.clear();
                msgs.addAll((List<Msg>) data.getSerializable("data"));
                adapter.notifyDataSetChanged();
                if (msgs.size() == 0) {
                    setNone(adapter.getKeyword());
                }
                return true;
            }
        });
    }

    private void searchMsg(final String keyword, final boolean local) {
        // After trimming, blank input sends no request: it clears the results and hides the
        // no-result line.
        if (TextUtils.isEmpty(keyword)) {
            msgs.clear();
            adapter.notifyDataSetChanged();
            textNone.setVisibility(View.GONE);
        } else {
            // The adapter gets the lowercased keyword, while the request sends the keyword as
            // typed.
            adapter.setKeyword(keyword.toLowerCase());
            appAction.getConvHistory(conv.getConv_id(), keyword, new ActionCallbackListener<MsgList>() {
                @Override
                public void onResponse(MsgList data) {
                    // The reply replaces the list. A null or empty reply empties it, so onFinal
                    // shows the no-result text.
                    msgs.clear();
                    if (data != null && data.getMsgs() != null) {
                        msgs.addAll(data.getMsgs());
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinal() {
                    // If the list is still empty when the call finishes, the no-result line
                    // appears, using the keyword this call captured.
                    if (msgs.size() == 0) {
                        setNone(keyword);
                    }
                }
            });

        }
    }

    private void setNone(String keyword) {
        // indexOf finds the first place the keyword occurs in the filled text, and the colored
        // span covers that spot. For example, a 3-character keyword found at index 6 colors
        // characters 6 to 8, because end index 9 is exclusive.
        String result = String.format(format, keyword);
        int i = result.indexOf(keyword);
        SpannableStringBuilder ssb = new SpannableStringBuilder(result);
        ssb.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.main_blue)), i, i + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textNone.setText(ssb);
        textNone.setVisibility(View.VISIBLE);
    }
}
