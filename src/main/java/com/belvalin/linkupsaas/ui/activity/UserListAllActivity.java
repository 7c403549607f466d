/*
 * Lets the user pick users from a server-side list that loads page by page and can be searched,
 * and returns the picks to the caller. The list adapter reports each selection change through
 * setEnabled, which copies the adapter's selection into selectUsers; a horizontal strip adapter
 * displays that same list. getData decides the page and keyword, and getUserList sends the request
 * and merges the response into users. Confirming returns selectUsers as "new_users". The optional
 * head row opens a group picker, whose members are forwarded straight back to the caller.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.adapter.UserListAllAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.model.user.UserList;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserListAllActivity extends BaseActivity implements UserListAllAdapter.ItemClickListener {
    private final int REQUEST_COLLEAGUE_GROUP = 0;
    /**
     * TYPE_LOAD appends the next page with the current paging state; TYPE_SEARCH throws away
     * loaded rows and starts again from page 1.
     */
    private final int TYPE_LOAD = 0;
    private final int TYPE_SEARCH = 1;

    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView_select)
    RecyclerView recyclerViewSelect;
    @BindView(R.id.text_select)
    TextView textSelect;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.load)
    View viewLoad;
    @BindView(R.id.error_load)
    View viewErrorLoad;

    private String format;
    /**
     * When true, the confirm row is disabled whenever nothing is selected.
     */
    boolean notNull;
    /**
     * Next page to request; it starts at 1 and advances only when a full page comes back, so a
     * short page leaves it pointing at the last page.
     */
    int pageIndex = 1;
    UserListAllAdapter adapter;
    QuickAdapter<UserDetail> selectAdapter;
    List<UserDetail> users;
    /**
     * One list instance shared with both adapters and returned to the caller, so setEnabled
     * refills it in place instead of replacing it.
     */
    List<UserDetail> selectUsers;
    /**
     * Keyword of the last successful response, reused for every page after the first so that
     * load-more stays on the same query.
     */
    String lastKeyword = "";
    /**
     * A response holding at least this many users is taken to mean more pages may exist.
     */
    int pageSize = 20;
    /**
     * Footer shown when a page after the first fails; tapping it removes the footer and turns
     * load-more back on.
     */
    View errorFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        format = getResources().getString(R.string.text_select_user);
        boolean hasHead = getIntent().getBooleanExtra("head", false);
        notNull = getIntent().getBooleanExtra("not_null", false);
        // Users passed in as "old_users" start out selected; a missing extra gives an empty
        // selection.
        selectUsers = (List<UserDetail>) getIntent().getSerializableExtra("old_users");
        if (selectUsers == null) {
            selectUsers = new ArrayList<>();
        }
        // The format string takes the selected count, and it is refreshed in setEnabled after
        // every change.
        textSelect.setText(String.format(format, selectUsers.size()));
        selectAdapter = new QuickAdapter<UserDetail>(R.layout.item_select_user, selectUsers) {
            @Override
            protected void convert(BaseViewHolder helper, UserDetail item) {
                Glide.with(mContext).load(item.getAvatar())
                        .transform(new CircleTransform(mContext))
                        .into((ImageView) helper.getView(R.id.image_avatar));
            }
        };
        selectAdapter.setOnRecyclerViewItemClickListener((view, i) -> adapter.update(i));
        recyclerViewSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewSelect.setAdapter(selectAdapter);
        users = new ArrayList<>();
        // Defaults to multi-select when the caller does not say otherwise.
        boolean multiple = getIntent().getBooleanExtra("multiple", true);
        adapter = new UserListAllAdapter(this, users, multiple, selectUsers, this, hasHead, (ViewGroup) recyclerView.getParent());
        // Load-more calls getData(TYPE_LOAD), which requests whatever pageIndex is stored.
        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(() -> {
            getData(TYPE_LOAD);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 1: vertical list divider
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);
        // Returns true only for the search action or Enter, so other editor actions keep their
        // default handling.
        editSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            boolean flag = false;
            if (i == EditorInfo.IME_ACTION_SEARCH
                    || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                getData(TYPE_SEARCH);
                flag = true;
            }
            return flag;
        });

        // Full-screen retry, shown only when the first page fails.
        viewErrorLoad.setOnClickListener(v -> {
            getData(TYPE_LOAD);
            viewErrorLoad.setVisibility(View.GONE);
        });
        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        errorFooterView.setOnClickListener(v -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });
        // First load, with pageIndex 1 and the search box text as the keyword.
        getData(TYPE_LOAD);
    }

    private void getData(int type) {
        hideKeyboard();
        // Cancels any list request still in flight so that an older response cannot append rows
        // after a new search has cleared the list.
        appAction.cancelRequest("https://saas.example/api/user/list");
        if (type == TYPE_SEARCH) {
            pageIndex = 1;
            users.clear();
            adapter.notifyDataSetChanged();
        }
        if (pageIndex == 1) {
            viewLoad.setVisibility(View.VISIBLE);
        }
        viewErrorLoad.setVisibility(View.GONE);
        // Page 1 reads the search box and later pages reuse lastKeyword. Example: after searching
        // "ann" returns 20 users, pageIndex is 2; if the box is then edited to "bob" without
        // searching, scrolling still loads page 2 of "ann".
        String keyword = pageIndex == 1 ? editSearch.getText().toString() : lastKeyword;
        getUserList(type, keyword);
    }

    private void getUserList(int type, String keyword) {
        appAction.getUserList(pageIndex, keyword, new ActionCallbackListener<UserList>() {
            @Override
            public void onResponse(UserList data) {
                // Recorded only on success, so a failed search leaves the previous keyword in
                // place for paging.
                UserListAllActivity.this.lastKeyword = keyword;
                users.addAll(data.getUsers());
                // Example: 20 users returned moves pageIndex from 1 to 2 and keeps load-more open;
                // 7 users leaves it at 1 and tells the adapter there is nothing more.
                boolean hasMore = data.getUsers().size() >= pageSize;
                if (hasMore)
                    pageIndex++;
                adapter.update(hasMore);
                if (type == TYPE_SEARCH)
                    recyclerView.scrollToPosition(0);
            }

            @Override
            public void onError() {
                // A first-page failure shows the full-screen retry; a later-page failure adds the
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
                // Hides the first-page spinner after the request ends, whichever way it ended.
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.rl_confirm)
    public void confirm() {
        setResult(Activity.RESULT_OK, new Intent().putExtra("new_users", (Serializable) selectUsers));
        finish();
    }

    @Override
    public void setEnabled(boolean e) {
        selectUsers.clear();
        // The adapter's selection is the source of truth; the strip and counter are rebuilt from
        // it on each change.
        selectUsers.addAll(adapter.getSelect());
        selectAdapter.notifyDataSetChanged();

        // Example: with "not_null" set, removing the last selected user disables both the row and
        // its text.
        if (notNull && selectUsers.size() == 0) {
            rlConfirm.setEnabled(false);
            textConfirm.setEnabled(false);
        } else {
            rlConfirm.setEnabled(true);
            textConfirm.setEnabled(true);
        }
        textSelect.setText(String.format(format, selectUsers.size()));
    }

    @Override
    public void headClick() {
        startActivityForResult(new Intent(this, ColleagueGroupActivity.class), REQUEST_COLLEAGUE_GROUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful group pick is handled; the members go back as "new_users" with
        // "is_group" set, skipping the confirm button.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COLLEAGUE_GROUP:
                    setResult(Activity.RESULT_OK, new Intent().putExtra("new_users",
                            data.getSerializableExtra("group_members")).putExtra("is_group", true));
                    finish();
                    break;
            }
        }
    }
}
