/*
 * Searches groups by keyword, pages through the results and sends a join request for the selected
 * group. init wires the adapter, search box and retry views, then loads the first page. getData
 * resets paging when a new search starts. getUserList appends each page to the shared groups list
 * and advances pageIndex. The adapter's selection callback enables the confirm button, and confirm
 * applies to join the first selected group before finishing with RESULT_OK.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.GroupListAdapter3;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.GroupList;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：搜索群
 */

public class GroupJoinActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.load)
    View viewLoad;
    @BindView(R.id.text_confirm)
    TextView textConfirm;

    GroupListAdapter3 adapter;
    List<Group> groups;


    /**
     * Values for getData's type: TYPE_LOAD fetches the next page for lastKeyword, while
     * TYPE_SEARCH starts again from page 1 with the current box text.
     */
    private final int TYPE_LOAD = 0;
    private final int TYPE_SEARCH = 1;

    /**
     * pageIndex is the next page to request. It starts at 1 and goes up only after a page arrives,
     * so a failed page is requested again on retry. pageSize is both the load-more page size and
     * the full-page test for whether more pages exist.
     */
    int pageIndex = 1;
    String lastKeyword = "";
    int pageSize = 20;

    View errorFooterView;

    Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_join);
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        handler=new Handler();
        // Confirm stays disabled until the adapter reports a selection through the callback below.
        rlConfirm.setEnabled(false);
        textConfirm.setEnabled(false);
        groups = new ArrayList<>();
        adapter = new GroupListAdapter3(groups, false, enable -> {
            rlConfirm.setEnabled(enable);
            textConfirm.setEnabled(enable);
        });

        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(() -> getData(TYPE_LOAD));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Both the keyboard search action and a hardware Enter start a new search; returning true
        // only then leaves other editor actions to their default handling.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean toSearch = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                toSearch = true;
                getData(TYPE_SEARCH);
            }
            return toSearch;
        });

        // The full-screen error view retries a failed first page. errorFooterView, set up below,
        // covers failed later pages; tapping it removes the footer and reopens load-more.
        viewErrorLoad.setOnClickListener(v -> {
            getData(TYPE_LOAD);
            viewErrorLoad.setVisibility(View.GONE);
        });

        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        errorFooterView.setOnClickListener(v -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });

        getData(TYPE_LOAD);
    }

    private void getData(int type) {
        hideKeyboard();
        appAction.cancelRequest("https://linkup.example/api/user/list");
        // A search empties the list and refreshes the adapter before the request goes out. It also
        // records the box text as the keyword that later pages reuse.
        if (type == TYPE_SEARCH) {
            pageIndex = 1;
            groups.clear();
            adapter.notifyDataSetChanged();
            lastKeyword = editSearch.getText().toString();
        }
        // The loading view covers only the first page; later pages rely on the adapter's
        // load-more.
        if (pageIndex == 1) viewLoad.setVisibility(View.VISIBLE);
        viewErrorLoad.setVisibility(View.GONE);

        // Paging keeps the keyword of the last search, not the current box text.
        getUserList(type, lastKeyword);
    }

    private void getUserList(int type, String keyword) {
        appAction.getGroupList("2", pageIndex, keyword, new ActionCallbackListener<GroupList>() {
            @Override
            public void onResponse(GroupList data) {
                lastKeyword = keyword;
                groups.addAll(data.getGroups());
                // A full page means more may follow. For example, 20 groups gives hasNext true and
                // keeps load-more open, while 7 groups closes it.
                boolean hasNext = data.getGroups().size() >= pageSize;
                pageIndex++;
                adapter.update(hasNext);
                if (type == TYPE_SEARCH) recyclerView.scrollToPosition(0);
            }

            @Override
            public void onError() {
                // A failed first page shows the full error view; a failed later page adds the
                // tappable footer and stops load-more.
                if (pageIndex == 1) {
                    adapter.update();
                    viewErrorLoad.setVisibility(View.VISIBLE);
                } else {
                    adapter.addFooterView(errorFooterView);
                    adapter.update(false);
                }
            }

            @Override
            public void onFinal() {
                viewLoad.setVisibility(View.GONE);
            }
        });
    }


    @OnClick(R.id.rl_confirm)
    public void confirm() {
        showDialogWithoutCancel("正在申请加入");
        // Reads the first selected group, which assumes a selection exists; the button is enabled
        // only through the adapter's callback. setResult and finish run 500 ms later on the
        // handler created in init.
        appAction.groupApply(adapter.getSelect().get(0).getGroup_id(), new ActionCallbackListener<Group>() {
            @Override
            public void onResponse(Group data) {
                UIUtil.showToast(context, data.getType() == 0 ? "已加入该群组" : "已申请,正在审核中");
                handler.postDelayed(()->{
                    setResult(RESULT_OK);
                    finish();
                },500);
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

}
