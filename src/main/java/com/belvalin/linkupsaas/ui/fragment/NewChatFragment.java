/*
 * Lists colleagues page by page with search, lets the user select several, and mirrors the
 * selection in a horizontal avatar strip with a count. getData serves the first load, load-more
 * and search alike; it keeps pageIndex and lastKeyword so that later pages repeat the query of the
 * first. UserListAdapter2 owns the selection: setEnabled copies adapter.getSelect() into
 * selectUsers, and getSelect hands it to NewChatActivity. Tapping the group or service-number rows
 * hands off to the activity's select.
 */
package com.belvalin.linkupsaas.ui.fragment;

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
import com.belvalin.linkupsaas.ui.activity.NewChatActivity;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起聊天：多选同事，或进入"选择一个群"/"服务号"（NewChatActivity.select打开SelectFragment）
 */
public class NewChatFragment extends BaseFragment implements UserListAdapter2.ItemClickListener {

    /**
     * The select values SelectFragment understands: 0 conversations, 1 service numbers.
     */
    private static final int SELECT_CONV = 0;
    private static final int SELECT_SYS = 1;

    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.load)
    View viewLoad;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.text_select)
    TextView textSelect;
    @BindView(R.id.recyclerView_select)
    RecyclerView recyclerViewSelect;

    NewChatActivity activity;
    UserListAdapter2 adapter;
    QuickAdapter<UserDetail> selectAdapter;
    /**
     * users backs the main list and selectUsers backs the strip; selectUsers is only refilled from
     * the adapter's selection.
     */
    List<UserDetail> users;
    List<UserDetail> selectUsers;
    /**
     * The text_select_user string, filled in with the number of selected users.
     */
    private String format;

    /**
     * TYPE_LOAD means the first page or the next page; TYPE_SEARCH restarts at page one with the
     * search box text. pageSize 20 is passed to openLoadMore and also decides below whether
     * another page exists.
     */
    private final int TYPE_LOAD = 0;
    private final int TYPE_SEARCH = 1;
    int pageIndex = 1;
    String lastKeyword = "";
    int pageSize = 20;

    public static NewChatFragment newInstance() {
        NewChatFragment fragment = new NewChatFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_chat, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        activity = (NewChatActivity) getActivity();
        users = new ArrayList<>();
        selectUsers = new ArrayList<>();
        format = getResources().getString(R.string.text_select_user);
        // Starts at zero selected; setEnabled refreshes this text after each change.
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
        // Tapping an avatar in the strip removes that user from the selection.
        selectAdapter.setOnRecyclerViewItemClickListener((view, i) -> adapter.update(i));
        recyclerViewSelect.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewSelect.setAdapter(selectAdapter);

        adapter = new UserListAdapter2(users, true, this);
        // Reaching the end of the list calls getData(TYPE_LOAD), which asks for the current
        // pageIndex.
        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(() -> getData(TYPE_LOAD));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        editSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Both the keyboard's search action and a hardware Enter key start a search; any other
            // action falls through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                getData(TYPE_SEARCH);
                return true;
            }
            return false;
        });
        viewErrorLoad.setOnClickListener(view -> getData(TYPE_LOAD));
        // First load: pageIndex is 1, so the search box text is used as the keyword.
        getData(TYPE_LOAD);
    }

    @OnClick({R.id.rl_select_conv, R.id.rl_select_sys})
    public void select(View view) {
        hideKeyboard();
        if (view.getId() == R.id.rl_select_conv) {
            activity.select(SELECT_CONV, "选择一个群");
        } else {
            activity.select(SELECT_SYS, "服务号");
        }
    }

    private void getData(int type) {
        hideKeyboard();
        // A search starts again from the first page.
        if (type == TYPE_SEARCH) {
            pageIndex = 1;
            users.clear();
            adapter.notifyDataSetChanged();
        }
        // The full loading view shows only for the first page; onFinal hides it again.
        if (pageIndex == 1) {
            viewLoad.setVisibility(View.VISIBLE);
        }
        viewErrorLoad.setVisibility(View.GONE);
        // Page 1 takes the current search text, while later pages reuse lastKeyword, so text typed
        // but not searched does not change the query mid-paging. lastKeyword is updated only when
        // a response arrives.
        String keyword = pageIndex == 1 ? editSearch.getText().toString() : lastKeyword;
        activity.appAction.getUserList(pageIndex, keyword, new ActionCallbackListener<UserList>() {
            @Override
            public void onResponse(UserList data) {
                lastKeyword = keyword;
                users.addAll(data.getUsers());
                // A full page means more may follow. With pageSize 20, a response of 20 users
                // moves pageIndex from 1 to 2, while a response of 7 leaves it and reports no
                // more.
                boolean more = data.getUsers().size() >= pageSize;
                if (more) {
                    pageIndex++;
                }
                adapter.update(type == TYPE_LOAD, more);
                // After a search, the list jumps back to its top.
                if (type == TYPE_SEARCH) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onError() {
                // A failed first page shows the retry view, which calls getData(TYPE_LOAD) with
                // pageIndex still 1. A failed later page keeps pageIndex and the users already
                // shown.
                if (pageIndex == 1) {
                    adapter.update();
                    viewErrorLoad.setVisibility(View.VISIBLE);
                } else {
                    adapter.update(true, false);
                }
            }

            @Override
            public void onFinal() {
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 选中的同事，NewChatActivity确认时读取
     */
    public List<UserDetail> getSelect() {
        return adapter.getSelect();
    }

    @Override
    public void setEnabled(boolean enable) {
        // Rebuilds the whole strip from the adapter's selection each time rather than applying a
        // single change; the enable argument is not read.
        selectUsers.clear();
        selectUsers.addAll(adapter.getSelect());
        selectAdapter.notifyDataSetChanged();
        textSelect.setText(String.format(format, selectUsers.size()));
    }
}
