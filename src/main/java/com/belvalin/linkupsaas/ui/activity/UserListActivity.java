/*
 * Shows a paged, searchable user list from which the caller picks users, and returns the picks to
 * the caller under new_users. Users passed in under old_users are left out of the list. init wires
 * two adapters over shared lists: users feeds the main list, and selectUsers feeds a horizontal
 * strip of avatars. getData and getUserList fetch one page at a time, tracking pageIndex and
 * lastKeyword. setEnabled is called back by the adapter and refreshes the strip, the selected
 * count and the confirm button.
 */
package com.belvalin.linkupsaas.ui.activity;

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
import com.belvalin.linkupsaas.adapter.UserListAdapter2;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.model.user.UserList;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserListActivity extends BaseActivity implements UserListAdapter2.ItemClickListener {

    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.load)
    View viewLoad;
    @BindView(R.id.recyclerView_select)
    RecyclerView recyclerViewSelect;
    @BindView(R.id.text_select)
    TextView textSelect;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.error_load)
    View viewErrorLoad;

    UserListAdapter2 adapter;
    View errorFooterView;
    /**
     * Handed to the adapter at construction, so getData and onResponse change it in place instead
     * of replacing it.
     */
    List<UserDetail> users;
    List<UserDetail> selectUsers;
    QuickAdapter<UserDetail> selectAdapter;

    /**
     * Users the caller already has; any fetched user equal to one of these is dropped from every
     * page.
     */
    List<UserDetail> oldMembers;

    private final int TYPE_LOAD = 0;
    private final int TYPE_SEARCH = 1;
    private String format;

    /**
     * Next page to request, starting at 1; it advances only after a full page arrives, and a
     * search resets it to 1.
     */
    int pageIndex = 1;
    /**
     * Keyword of the last successful fetch, reused for every page after the first.
     */
    String lastKeyword = "";
    int  pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // The confirm button starts disabled until the adapter reports a selection through
        // setEnabled.
        rlConfirm.setEnabled(false);
        textConfirm.setEnabled(false);
        oldMembers = (List<UserDetail>) getIntent().getSerializableExtra("old_users");
        if (oldMembers == null) {
            oldMembers = new ArrayList<>();
        }
        users = new ArrayList<>();
        selectUsers = new ArrayList<>();
        format = getResources().getString(R.string.text_select_user);
        // format takes the selected count, which is 0 here.
        textSelect.setText(String.format(format, selectUsers.size()));

        selectAdapter = new QuickAdapter<UserDetail>(R.layout.item_select_user, selectUsers) {
            @Override
            protected void convert(BaseViewHolder holder, UserDetail user) {
                Glide.with(mContext)
                        .load(user.getAvatar())
                        .transform(new CircleTransform(mContext))
                        .into((ImageView) holder.getView(R.id.image_avatar));
            }
        };
        // Tapping an avatar in the strip passes its position in selectUsers to adapter.update.
        selectAdapter.setOnRecyclerViewItemClickListener((view, i) -> adapter.update(i));
        recyclerViewSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewSelect.setAdapter(selectAdapter);

        // Without the extra, the list allows multiple selection.
        boolean multiple = getIntent().getBooleanExtra("multiple", true);
        adapter = new UserListAdapter2(users, multiple, this);
        // Load-more triggers once a page of pageSize items is shown and asks getData for the next
        // page.
        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(() -> getData(TYPE_LOAD));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);

        editSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                //点击搜索的时候隐藏软键盘
                getData(TYPE_SEARCH);
                return true;
            }
            return false;
        });

        viewErrorLoad.setOnClickListener(view -> {
            getData(TYPE_LOAD);
            viewErrorLoad.setVisibility(View.GONE);
        });
        // The footer is inflated once and reused; the parent is passed only for layout parameters,
        // so it is not attached here.
        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup)recyclerView.getParent(), false);
        errorFooterView.setOnClickListener(view -> {
            // Removing the footer and reopening load-more lets the next scroll retry the failed
            // page.
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });

        getData(TYPE_LOAD);
    }

    private void getData(int type) {
        hideKeyboard();
        // Cancels any list request still pending, so a slower earlier response cannot append to a
        // list that a new search just cleared.
        appAction.cancelRequest("https://api.example/api/user/list");
        // A search starts over: page 1, empty list, and the view refreshed at once.
        if (type == TYPE_SEARCH) {
            pageIndex = 1;
            users.clear();
            adapter.notifyDataSetChanged();
        }
        if (pageIndex == 1) {
            viewLoad.setVisibility(View.VISIBLE);
        }
        viewErrorLoad.setVisibility(View.GONE);
        // Page 1 reads the search box, while later pages reuse lastKeyword, so paging stays on the
        // keyword of the loaded results even if the box text has been edited since.
        String keyword = pageIndex == 1 ? editSearch.getText().toString() : lastKeyword;
        getUserList(type, keyword);
    }

    private void getUserList(int type, String keyword) {
        appAction.getUserList(pageIndex, keyword, new ActionCallbackListener<UserList>() {
            @Override
            public void onResponse(UserList data) {
                // Stored only on success, so a failed search leaves later pages on the previous
                // keyword.
                lastKeyword = keyword;
                List<UserDetail> temp = new ArrayList<>();
                temp.addAll(data.getUsers());
                for (UserDetail user : data.getUsers()) {
                    // indexOf matches by equals, so the exclusion depends on how UserDetail
                    // defines equality.
                    if (oldMembers.indexOf(user) != -1) {
                        temp.remove(user);
                    }
                }
                users.addAll(temp);
                // Fullness is judged on the unfiltered page: with 20 returned and 3 of them old
                // members, temp holds 17, yet more is true, pageIndex advances and the page size
                // is set to 17.
                boolean more = data.getUsers().size() >= pageSize ? true : false;
                if (more) {
                    pageIndex++;
                    adapter.setPageSize(temp.size());
                }
                // TYPE_LOAD appends to the current list, while a search passes false.
                adapter.update(type == TYPE_LOAD, more);
                if (type == TYPE_SEARCH) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onError() {
                // On the first page, a full-screen error view offers a retry; on later pages, the
                // retry footer is shown instead and load-more is turned off.
                if (pageIndex == 1) {
                    adapter.update();
                    viewErrorLoad.setVisibility(View.VISIBLE);
                } else {
                    adapter.addFooterView(errorFooterView);
                    adapter.update(true, false);
                }
            }

            @Override
            public void onFinal() {
                // The spinner is hidden after both success and error.
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.rl_confirm)
    public void confirm() {
        // selectUsers is an ArrayList, which is Serializable, so the cast holds.
        setResult(RESULT_OK, new Intent().putExtra("new_users", (Serializable) selectUsers));
        finish();
    }

    @Override
    public void setEnabled(boolean enabled) {
        rlConfirm.setEnabled(enabled);
        textConfirm.setEnabled(enabled);
        // The list is refilled in place because selectAdapter holds this same list object.
        selectUsers.clear();
        selectUsers.addAll(adapter.getSelect());
        selectAdapter.notifyDataSetChanged();
        textSelect.setText(String.format(format, selectUsers.size()));
    }
}
