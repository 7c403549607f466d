/*
 * Runs a full-screen search over the caller's conversations, matching the typed keyword against
 * each conversation's name and message text. Text changes are debounced through a Handler: each
 * edit cancels the pending search message and schedules a new one, so searchMsg runs once typing
 * pauses. searchMsg refills the convs list that the adapter shares, and shows a highlighted
 * no-result text when nothing matches. Tapping a result passes that conversation to the caller's
 * listener and closes the popup.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ConvSearchAdapter;
import com.belvalin.linkupsaas.adapter.OnItemClickListener;
import com.belvalin.linkupsaas.model.conv.Conversation;

import java.util.ArrayList;
import java.util.List;

public class SearchPopup extends PopupWindow {

    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_no_result)
    TextView textNone;

    /**
     * The caller's full list, which each search reads and this class does not change.
     */
    private List<Conversation> originalConvs;
    /**
     * Holds the filtered results. The same list object backs the adapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<Conversation> convs;
    private ConvSearchAdapter adapter;
    private String keyword;
    private String format;
    private OnItemClickListener<Conversation> listener;
    private final int MSG_SEARCH = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            searchMsg();
        }
    };
    private void searchMsg() {
        if (TextUtils.isEmpty(keyword)) {
            adapter.setKeyword("");
            convs.clear();
            adapter.notifyDataSetChanged();
            textNone.setVisibility(View.GONE);
        } else if (!keyword.equals(adapter.getKeyword())) {
            adapter.setKeyword(keyword);
            convs.clear();
            for (Conversation conv : originalConvs) {
                // Matching is a plain case-sensitive substring test on the trimmed name and
                // message text. For example, keyword 'ab' matches the name 'Cab' but not 'AB'.
                if (getString(conv.getConv_name()).contains(keyword)
                        || (conv.getMsg() != null && getString(conv.getMsg().getMsg()).contains(keyword))) {
                    convs.add(conv);
                }
            }
            if (convs.isEmpty()) {
                setNone();
            } else {
                textNone.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    Context context;

    public SearchPopup(final Context context, List<Conversation> convs, OnItemClickListener<Conversation> listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_search, null);
        // Views must be bound before the soft keyboard request and before init, since both use
        // them.
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0xf0ffffff);
        setBackgroundDrawable(dw);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editSearch, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        originalConvs = convs;
        this.context = context;
        this.listener = listener;
        // context is stored first because init reads it for the string resource, layout manager
        // and divider.
        init();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (handler != null) {
                    handler = null;
                }
            }
        });
    }

    private void init() {
        format = context.getResources().getString(R.string.msg_search_no_result);
        convs = new ArrayList<>();
        adapter = new ConvSearchAdapter(convs);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    // position indexes the filtered convs list, not the caller's original list.
                    listener.onItemClick(convs.get(position));
                }
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means a keyword of only spaces counts as empty and clears the results.
                keyword = editable.toString().trim();
                if (handler.hasMessages(MSG_SEARCH)) {
                    handler.removeMessages(MSG_SEARCH);
                }
                // With the 200 ms delay, typing 'a', 'b' and 'c' 100 ms apart runs only one
                // search, for 'abc', 200 ms after the last key.
                handler.sendEmptyMessageDelayed(MSG_SEARCH, 200);
            }
        });
    }

    /**
     * Maps null to an empty string and trims, so contains() can be called on any conversation
     * field.
     */
    private String getString(String text) {
        return text == null ? "" : text.trim();
    }

    @OnClick({R.id.rl_cancel, R.id.ib_search_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel: {
                dismiss();
                break;
            }
            case R.id.ib_search_clear: {
                // Clearing the text goes through the TextWatcher, so the results empty out after
                // the usual debounce.
                editSearch.setText("");
                break;
            }
        }
    }

    private void setNone() {
        // The keyword is put into the resource's format, then its first occurrence in the result
        // is colored. With a format 'No %s found' and keyword 'ab', the result 'No ab found' gets
        // the span over 3 to 5.
        String result = String.format(format, keyword);
        int index = result.indexOf(keyword);
        SpannableStringBuilder ssb = new SpannableStringBuilder(result);//给不同部分字体上色
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_blue)), index, index + keyword.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textNone.setText(ssb);
        textNone.setVisibility(View.VISIBLE);
    }

}
