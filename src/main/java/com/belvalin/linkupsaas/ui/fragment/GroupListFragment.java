/*
 * Shows a paged, searchable list of groups inside an AddressActivity, plus a horizontal strip of
 * the groups the user has selected with a count label above it. init wires both lists and starts
 * the first load. getData resets paging for a search, picks the keyword and hands off to
 * getGroupList, whose callback appends results, advances pageIndex and tells the adapter whether
 * another page may follow. A failure shows a full-page error view on the first page or an error
 * footer on later pages, and tapping either one retries. The adapter calls setEnabled when its
 * selection changes, which rebuilds the strip from adapter.getSelect().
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.GroupListAdapter;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.GroupList;
import com.belvalin.linkupsaas.ui.activity.AddressActivity;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GroupListFragment extends BaseFragment implements GroupListAdapter.ItemClickListener {
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.load)
    View viewLoad;

    @BindView(R.id.text_select)
    TextView textSelect;
    @BindView(R.id.recyclerView_select)
    RecyclerView recyclerViewSelect;

    @BindView(R.id.edit_search)
    EditText editSearch;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Cast from getActivity in onCreate, so the host must be an AddressActivity; its appAction
     * performs every request here.
     */
    AddressActivity activity;

    /**
     * Mirror of the adapter's selection, refilled by setEnabled; getSelectGroups hands out this
     * same list instance.
     */
    private List<Group> selectGroups;
    /**
     * Pattern from R.string.text_select_user, filled with the number of selected groups.
     */
    private String format;

    QuickAdapter<Group> selectAdapter;

    List<Group> groups;
    GroupListAdapter adapter;

    View errorFooterView;

    private final int TYPE_LOAD = 0;
    private final int TYPE_SEARCH = 1;
    /**
     * Next page to request; starts at 1, is reset only by a search and is advanced only when a
     * full page arrives.
     */
    int pageIndex = 1;

    /**
     * Keyword of the last successful response, reused for later pages so scrolling ignores text
     * typed into the box but not yet submitted.
     */
    String lastKeyword = "";

    int pageSize = 20;

    boolean multiple;

    public GroupListFragment() {
    }

    public static GroupListFragment newInstance() {
        GroupListFragment fragment = new GroupListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        activity = (AddressActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_list, container, false);
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    private void init() {
        groups = new ArrayList<>();
        selectGroups = new ArrayList<>();

        format = getResources().getString(R.string.text_select_user);
        // Shows a count of 0 before anything is selected.
        textSelect.setText(String.format(format, selectGroups.size()));

        selectAdapter = new QuickAdapter<Group>(R.layout.item_select_user, selectGroups) {
            @Override
            protected void convert(BaseViewHolder holder, Group group) {
                Glide.with(mContext)
                        .load(group.getAvatar())
                        .transform(new CircleTransform(mContext))
                        .into((ImageView) holder.getView(R.id.image_avatar));
            }
        };
        // A tap on a selected avatar passes its position in the strip to adapter.update.
        selectAdapter.setOnRecyclerViewItemClickListener((view, position) -> adapter.update(position));
        recyclerViewSelect.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewSelect.setAdapter(selectAdapter);


        adapter = new GroupListAdapter(groups, true, this);
        // Load-more uses the same page size of 20 that decides below whether another page may
        // exist.
        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(() -> getData(TYPE_LOAD));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        editSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            boolean handled = false;

            // Accepts both the keyboard's search action and a hardware Enter key; keyEvent is null
            // when an IME action fires, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                getData(TYPE_SEARCH);
                handled = true;
            }
            return handled;
        });


        // The full-page error view only appears while pageIndex is 1, so this retry asks for the
        // first page again.
        viewErrorLoad.setOnClickListener(view -> {
            getData(TYPE_LOAD);
            viewErrorLoad.setVisibility(View.GONE);
        });


        // Inflated once and reused; the parent is passed only for layout parameters, since the
        // view is not attached here.
        errorFooterView = LayoutInflater.from(activity).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        errorFooterView.setOnClickListener(view -> {
            // pageIndex was not advanced on error, so reopening load-more requests the same page
            // again.
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });

        getData(TYPE_LOAD);
    }

    private void getData(int type) {
        hideKeyboard();
        // Cancels any pending user-list request first, so only one request is in flight at a time.
        activity.appAction.cancelRequest("https://saas.example/api/user/list");
        // A search starts over: page 1, an empty list, and an immediate notify so the old rows
        // disappear before results arrive.
        if (type == TYPE_SEARCH) {
            pageIndex = 1;
            groups.clear();
            adapter.notifyDataSetChanged();
        }

        if (pageIndex == 1) {
            viewLoad.setVisibility(View.VISIBLE);
        }
        viewErrorLoad.setVisibility(View.GONE);

        // The keyword is read from the box for page 1. Later pages reuse the keyword of the
        // results already shown.
        String keyword = (type == TYPE_LOAD && pageIndex > 1) ? lastKeyword : editSearch.getText().toString();
        getGroupList(type, keyword);
    }

    private void getGroupList(final int type, final String keyword) {
        activity.appAction.getGroupList("3", String.valueOf(pageIndex), keyword, new ActionCallbackListener<GroupList>() {
            @Override
            public void onResponse(GroupList data) {
                // Recorded only on success, so a failed search leaves the previous keyword in use
                // for paging.
                lastKeyword = keyword;
                List<Group> temp = new ArrayList<>();
                temp.addAll(data.getGroups());

                groups.addAll(temp);

                boolean more = false;
                // A full page means more may follow. For example, 20 groups moves pageIndex from 1
                // to 2, while 7 groups leaves it unchanged and ends load-more.
                if (data.getGroups().size() >= pageSize) {
                    more = true;
                }

                if (more) {
                    pageIndex ++;
                    adapter.setPageSize(temp.size());
                }

                adapter.update(type == TYPE_LOAD, more);

                if (type == TYPE_SEARCH) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onError() {
                // While pageIndex is still 1 nothing has been shown yet, so the whole-page error
                // view is used instead of the footer.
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
                // Hides the loading view that getData shows for page 1.
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    public List<Group> getSelectGroups() {
        return selectGroups;
    }

    @Override
    public void setEnabled(boolean enabled) {
        selectGroups.clear();
        selectGroups.addAll(adapter.getSelect());
        selectAdapter.notifyDataSetChanged();

        textSelect.setText(String.format(format, selectGroups.size()));
    }
}
