/*
 * Shows a searchable, paged user list in AddressActivity through UserListAdapter, with paging
 * driven by a scroll listener. onCreateView binds views, runs init and starts a search at once;
 * scrolling to the last row calls getData(TYPE_LOAD) while no request is running. getData records
 * the request type in loadType and sets isLoading, and the callback in getUserList reads loadType
 * to decide whether to clear the list. The adapter's footer flag also gates requests: getData
 * fetches only while the footer shows, and the callback hides it once a short page arrives.
 */
package com.belvalin.linkupsaas.ui.fragment;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.UserListAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.model.user.UserList;
import com.belvalin.linkupsaas.ui.activity.AddressActivity;
import com.belvalin.linkupsaas.ui.activity.UserPageActivity;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserListFragmentOld extends BaseFragment {

    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    UserListAdapter userAdapter;
    boolean multiple;

    AddressActivity activity;

    List<UserDetail> users;

    private final int TYPE_LOAD = 0;
    private final int TYPE_SEARCH = 1;

    /**
     * Type of the latest request, read later by its callback, so only one request's type is
     * tracked at a time.
     */
    int loadType;
    int pageIndex = 1;
    String lastKeyword = "";//上次搜索的关键字
    /**
     * True from getData until onFinal; it stops the scroll listener from issuing repeat loads.
     */
    boolean isLoading;
    boolean hasMoreData = true;
    int pageSize = 20;

    public UserListFragmentOld() {
    }

    /**
     * @param multiple true:多选，false:单选
     */
    public static UserListFragmentOld newInstance(boolean multiple) {
        UserListFragmentOld fragment = new UserListFragmentOld();
        Bundle args = new Bundle();
        args.putBoolean("multiple", multiple);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiple = getArguments().getBoolean("multiple", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_list, container, false);
        ButterKnife.bind(this, view);
        init();
        // The first load goes through TYPE_SEARCH so pageIndex is reset and the footer is shown.
        getData(TYPE_SEARCH);
        return view;
    }

    private void init() {
        activity = (AddressActivity) getActivity();

        users = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        // Tapping a user opens UserPageActivity with that user, cast to UserDetail, as the "user"
        // extra.
        userAdapter = new UserListAdapter(activity, users, multiple, value -> startActivity(new Intent(activity, UserPageActivity.class).putExtra("user", (UserDetail)value)));
        recyclerView.setAdapter(userAdapter);

        // 搜索框
        editSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                    || ((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                getData(TYPE_SEARCH);
                return true;
            }
            return false;
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                // The next page is requested when the last row becomes visible and nothing is
                // loading; for example, with an item count of 21, reaching position 20 triggers
                // it.
                if (lastVisibleItemPosition + 1 == userAdapter.getItemCount() && !isLoading) {
                    getData(TYPE_LOAD);
                }
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(activity,
                LinearLayoutManager.VERTICAL));
    }


    private void getData(int type) {
        hideKeyboard();
            activity.appAction.cancelRequest("https://linkup.belvalin.com/api/user/list");

        isLoading = true;
        loadType = type;

            // A search restarts at page 1 and shows the footer so the gate below lets the request
            // through.
            if (loadType == TYPE_SEARCH) {
            pageIndex = 1;
            userAdapter.showFooter();
        }
        // Once a short page has hidden the footer, TYPE_LOAD calls fetch nothing; the keyword is
        // always read from the search box, even for later pages.
        if (userAdapter.getShowFooter()) {
            String keyword = editSearch.getText().toString();
            getUserList(keyword);
        }

    }

    private void getUserList(String keyword) {
        activity.appAction.getUserList(pageIndex,keyword, new ActionCallbackListener<UserList>() {
            @Override
            public void onResponse(UserList data) {
                lastKeyword = keyword;

                // The list is cleared on response rather than when the search starts, so old
                // results stay visible until the new page arrives.
                if (loadType == TYPE_SEARCH) {
                    users.clear();
                }

                // 是否还有数据
                if (data.getUsers().size() < pageSize) {
                    // Fewer than pageSize results end paging; a full page shows the footer and
                    // advances pageIndex, so 20 results on page 1 make the next request page 2.
                    hasMoreData = false;
                    userAdapter.hideFooter();
                } else {
                    userAdapter.showFooter();
                    hasMoreData = true;
                    pageIndex++;
                }

                users.addAll(data.getUsers());
                userAdapter.notifyDataSetChanged();

                if (loadType == TYPE_SEARCH) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onFinal() {
                isLoading = false;
                // After a load-more that hid the footer, removal is reported at position
                // getItemCount(), the slot just past the current items.
                if (loadType == TYPE_LOAD && !userAdapter.getShowFooter()) {
                    userAdapter.notifyItemRemoved(userAdapter.getItemCount());
                }
            }
        });
    }


    // 获取所有选中的用户
    public List<UserDetail> getSelectUsers() {
        // The selection is read straight from the adapter rather than from a list kept by this
        // fragment.
        return userAdapter.getSelectList();
    }

}
