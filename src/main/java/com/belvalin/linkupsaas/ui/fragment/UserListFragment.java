/*
 * Shows a paged, searchable list of users inside AddressActivity in single- or multi-select mode,
 * with a horizontal strip of avatars for the current selection. init wires both lists and the
 * search box, then starts the first load. getData resets paging for searches, picks the keyword
 * and hands off to getUserList, whose callback appends the page, advances pageIndex and updates
 * the adapter's load-more state. users is shared with UserListAdapter3 and selectUsers with
 * selectAdapter, so both lists are changed in place and then notified.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.adapter.UserListAdapter3;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.model.user.UserList;
import com.belvalin.linkupsaas.ui.activity.AddressActivity;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment extends BaseFragment implements UserListAdapter3.ItemClickListener
{

    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.recyclerView_select)
    RecyclerView recyclerViewSelect;

    @BindView(R.id.load)
    View viewLoad;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Footer shown when a later page fails; tapping it removes itself and reopens load-more.
     */
    View errorFooterView;

    UserListAdapter3 adapter;
    boolean multiple;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.text_select)
    TextView textSelect;

    AddressActivity activity;

    private String format;

    List<UserDetail> users;
    List<UserDetail> selectUsers;
    QuickAdapter<UserDetail> selectAdapter;

    private final int TYPE_LOAD = 0;
    private final int TYPE_SEARCH = 1;

    /**
     * Next page to request; starts at 1 and grows only when a full page arrives.
     */
    int pageIndex = 1;
    String lastKeyword = "";//上次搜索的关键字
    int pageSize = 20;

    public UserListFragment() {
    }

    /**
     * @param multiple true:多选，false:单选
     */
    public static UserListFragment newInstance(boolean multiple) {
        UserListFragment fragment = new UserListFragment();
        Bundle args = new Bundle();
        args.putBoolean("multiple", multiple);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        multiple = getArguments().getBoolean("multiple", false);

        // The cast fails under any other host activity; appAction is reached through this
        // reference.
        activity = (AddressActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_list, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        if (!multiple) {
            // Single-select mode hides the selection strip, though it is still built below.
            rlSelect.setVisibility(View.GONE);
        }
        users = new ArrayList<>();
        selectUsers = new ArrayList<>();

        format = getResources().getString(R.string.text_select_user);
        // format takes the selection count, which is 0 at this point.
        textSelect.setText(String.format(format, selectUsers.size()));

        selectAdapter = new QuickAdapter<UserDetail>(R.layout.item_select_user, selectUsers) {
            @Override
            protected void convert(BaseViewHolder helper, UserDetail bean) {

                Glide.with(mContext)
                        .load(bean.getAvatar())
                        .transform(new CircleTransform(mContext))
                        .into((ImageView) helper.getView(R.id.image_avatar));
            }
        };

        // Tapping an avatar in the strip passes its strip position to adapter.update.
        selectAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            adapter.update(position);
        });

        recyclerViewSelect.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewSelect.setAdapter(selectAdapter);

        adapter = new UserListAdapter3(users, multiple, this);

        // Load-more is opened with pageSize, and each load-more callback fetches the next page as
        // TYPE_LOAD.
        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(() -> getData(TYPE_LOAD));

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity,
                LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // 搜索框
        editSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Either the IME search action or a hardware Enter key starts a new search; returning
            // true consumes the event.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                    || ((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                getData(TYPE_SEARCH);
                return true;
            }
            return false;
        });

        // The full-screen error view retries the current page and hides itself.
        viewErrorLoad.setOnClickListener(view -> {
            getData(TYPE_LOAD);
            viewErrorLoad.setVisibility(View.GONE);
        });
        // The list's parent is passed only for layout params; attachToRoot is false because the
        // view is added as a footer later.
        errorFooterView = LayoutInflater.from(activity).inflate(R.layout.error_load,
                (ViewGroup) recyclerView.getParent(), false);
        errorFooterView.setOnClickListener(view -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });
        // First page load, with an empty keyword unless the box already has text.
        getData(TYPE_LOAD);
    }


    private void getData(int type) {
        hideKeyboard();
        // Asks appAction to cancel the previous user-list request before issuing a new one.
        activity.appAction.cancelRequest("https://linkup.belvalin.com/api/user/list");

        // A search restarts from page 1 with an emptied list.
        if (type == TYPE_SEARCH) {
            pageIndex = 1;
            users.clear();
            adapter.notifyDataSetChanged();
        }
        // The full-screen loading view covers only first-page loads; later pages use the adapter's
        // load-more row.
        if (pageIndex == 1) {
            viewLoad.setVisibility(View.VISIBLE);
        }

        viewErrorLoad.setVisibility(View.GONE);
        // Load-more past the first page keeps lastKeyword. Otherwise the box text is read.
        String keyword = (type == TYPE_LOAD && pageIndex > 1)
                ? lastKeyword : editSearch.getText().toString();
        getUserList(type, keyword);

    }

    private void getUserList(int type, String keyword) {
        activity.appAction.getUserList(pageIndex, keyword, new ActionCallbackListener<UserList>() {
            @Override
            public void onResponse(UserList data) {
                // The keyword is stored only on success, so later pages keep using the last
                // keyword that returned results.
                lastKeyword = keyword;
                // temp holds just this page, so its size can be passed to setPageSize.
                List<UserDetail> temp = new ArrayList<>();
                temp.addAll(data.getUsers());
                users.addAll(temp);
                // A page of at least pageSize users means more may follow: 20 results move
                // pageIndex from 1 to 2, while 7 results leave it at 1 and turn load-more off.
                boolean more = data.getUsers().size() >= pageSize;
                if (more) {
                    pageIndex++;
                    adapter.setPageSize(temp.size());
                }
                // The first argument is true for load-more and false for a search; the second says
                // whether more pages remain.
                adapter.update(type == TYPE_LOAD, more);

                if (type == TYPE_SEARCH) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onError() {
                // pageIndex still at 1 means the first page failed, so the full-screen error view
                // appears; a later page failure adds the retry footer and stops load-more instead.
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
                // Runs after either outcome and hides the first-page loading view.
                viewLoad.setVisibility(View.GONE);
            }
        });
    }


    // 获取所有选中的用户
    public List<UserDetail> getSelectUsers() {
        // Returns the live list, which setEnabled rebuilds in place.
        return selectUsers;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Cleared and refilled in place because selectAdapter holds this same list.
        selectUsers.clear();
        selectUsers.addAll(adapter.getSelect());

        selectAdapter.notifyDataSetChanged();
        textSelect.setText(String.format(format, selectUsers.size()));
    }
}
