/*
 * Shows the conversations inside one system conversation as a paged list, and opens a chat when a
 * row is tapped. The SysConv passed in the intent supplies the id used for paging and the title.
 * getData fetches one page at a time: the first call runs from onCreate, and later calls come from
 * the adapter's load-more listener. When a chat returns, onActivityResult drops a deleted
 * conversation and syncs the count back to the SysConv. If the list becomes empty, it removes the
 * SysConv from App.sysConvs and closes; otherwise it passes the SysConv to App.updateSysConv.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ConvAdapter2;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.SysConv;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.util.LinkedList;
import java.util.List;

public class SysConvActivity extends BaseActivity {
    /**
     * Request code for the chat screen; onActivityResult only handles results carrying this code.
     */
    private static final int REQUEST_CHAT = 0;
    private String sysConvId;
    private String convName;
    @BindView(R.id.text_title)
    TextView title;//页面标题
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.load)
    View viewLoad;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    View errorFooterView;
    ConvAdapter2 adapter;
    List<Conversation> convs;
    SysConv sysConv;
    /**
     * Page to request next, starting at 1. It only advances after a full page arrives, so page 1
     * also decides whether the full-screen loading and error views are used.
     */
    int pageIndex = 1;
    int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_conv);
        ButterKnife.bind(this);
        init();
        getData();
    }

    private void init() {
        // Without a "sysconv" extra, sysConvId stays null and the fixed default title below is
        // used.
        sysConv = (SysConv) getIntent().getSerializableExtra("sysconv");
        if (sysConv != null) {
            sysConvId = sysConv.getSysconv_id();
            convName = sysConv.getConv_name();
        }
        if (convName == null)
            convName = "服务号";

        title.setText(convName);

        convs = new LinkedList<>();
        // Rows open ChatActivity for a result, so this screen can react when the chat deletes or
        // changes the conversation.
        adapter = new ConvAdapter2(this, convs, o -> startActivityForResult(new Intent(context, ChatActivity.class).putExtra("conv", (Conversation) o).putExtra("is_support", true), REQUEST_CHAT));
        adapter.openLoadMore(pageSize, true);
        // Each load-more request calls getData, which fetches the page held in pageIndex.
        adapter.setOnLoadMoreListener(() -> {
            getData();
        });

        // Inflated once and reused as the adapter footer when a later page fails to load.
        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

    }

    final void getData() {
        if (pageIndex == 1)
            viewLoad.setVisibility(View.VISIBLE);
        appAction.getSysStaff(sysConvId, pageIndex, pageSize, new ActionCallbackListener<SysConv>() {
            @Override
            public void onResponse(SysConv data) {
                convs.addAll(data.getConvs());
                // A page is taken as the last one when it holds fewer than pageSize items. For
                // example, 20 items move pageIndex from 1 to 2 and keep load-more on, while 7
                // items leave pageIndex unchanged and turn it off.
                boolean isHaveMore = data.getConvs().size() >= pageSize;
                if (isHaveMore) {
                    pageIndex++;
                }
                adapter.notifyDataChangedAfterLoadMore(isHaveMore);
            }

            @Override
            public void onError() {
                // Only a failure on the first page replaces the screen with the error view. Later
                // failures add the error footer and stop load-more, and the rows already loaded
                // stay visible.
                if (pageIndex == 1) {
                    viewErrorLoad.setVisibility(View.VISIBLE);
                } else {
                    adapter.addFooterView(errorFooterView);
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                // Runs after either callback, so the first-page spinner is hidden on success and
                // on failure.
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == REQUEST_CHAT) {
            Conversation conv = (Conversation) data.getSerializableExtra("conv");
            boolean del = data.getBooleanExtra("del", false);
            if (del) {
                // List.remove(Object) drops the first element that Conversation's equals matches
                // with the returned object.
                convs.remove(conv);
            }
            if (sysConv != null)
                sysConv.setConv_count(convs.size());
            // With no conversations left, the SysConv is removed from the shared App list and the
            // screen closes instead of showing an empty list.
            if (convs.size() == 0) {
                if (sysConv != null)
                    App.sysConvs.remove(sysConv);
                finish();
            } else {
                if (sysConv != null)
                    App.updateSysConv(sysConv);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
