/*
 * Shows a feed in one RecyclerView that holds posts, replies or mentions, and pages through
 * whichever one the filters select. The left popup sets searchType, plus a groupId for group
 * entries. The right popup sets postType. Any change calls getData(true). getData picks one of
 * four loaders from searchType; that loader attaches the matching adapter and then pages on. Pages
 * are keyed by the last item's auto_id, or by a page counter for mentions, and a page of 20 items
 * leaves load-more open. A scroll listener slides the filter bar and calls
 * MainActivity.translateFunction. Adapter callbacks open detail, preview, profile and vote
 * screens, and onActivityResult applies edits that come back.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.OnPostClickListener;
import com.belvalin.linkupsaas.adapter.PopupWindowTable2Adapter;
import com.belvalin.linkupsaas.adapter.PostAdapter;
import com.belvalin.linkupsaas.adapter.PostAtAdapter;
import com.belvalin.linkupsaas.adapter.PostReplyMeAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.post.AtPost;
import com.belvalin.linkupsaas.model.post.AtPostList;
import com.belvalin.linkupsaas.model.post.Comment;
import com.belvalin.linkupsaas.model.post.CommentList;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.post.PostList;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.GroupList;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.ui.activity.PostDetailActivity;
import com.belvalin.linkupsaas.ui.activity.PostReplyActivity;
import com.belvalin.linkupsaas.ui.activity.PreviewFileSimpleActivity;
import com.belvalin.linkupsaas.ui.activity.PreviewImgSimpleActivity;
import com.belvalin.linkupsaas.ui.activity.PreviewLinkActivity;
import com.belvalin.linkupsaas.ui.activity.PreviewMediaSimpleActivity;
import com.belvalin.linkupsaas.ui.activity.UserPageActivity;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable2;
import com.belvalin.linkupsaas.widget.popupwindow.VotePopupWindow;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostFragment extends BaseFragment implements OnPostClickListener {
    /**
     * Set from getActivity() in onCreate; it supplies appAction for every request, the progress
     * dialog and translateFunction, so this fragment must be hosted by MainActivity.
     */
    MainActivity activity;
    View contentView;
    @BindView(R.id.swipe) SwipeRefreshLayout swipeLayout;
    @BindView(R.id.empty_view) EmptyView emptyView;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    /**
     * 筛选
     */
    @BindArray(R.array.search_type) String[] searchTypes;
    /**
     * Labels for the right popup; a row's position is mapped to a postType value in
     * showRightPopup's click handler.
     */
    @BindArray(R.array.post_type) String[] postTypes;
    @BindView(R.id.ll_choose) LinearLayout llChoose;
    @BindView(R.id.ll_choose2) LinearLayout llChoose2;
    @BindView(R.id.rl_search_type) RelativeLayout rlSearchType;
    @BindView(R.id.rl_post_type) RelativeLayout rlPostType;
    @BindView(R.id.text_search_type) TextView textSearchType;
    @BindView(R.id.text_post_type) TextView textPostType;
    /**
     * Dim overlay behind the filter popups; made visible when a popup opens and hidden again in
     * that popup's dismiss listener.
     */
    @BindView(R.id.view_bg_popup) View bgPopup;

    /**
     * Both popups are rebuilt on every open, so the left one always lists the groups known at that
     * moment.
     */
    private PopupWindowTable2 leftPopup;
    private PopupWindowTable2 rightPopup;

    /**
     * Closes the other popup first so at most one is open; if this popup is already showing the
     * call does nothing.
     */
    private void showLeftPopup() {
        if (rightPopup != null && rightPopup.isShowing()) {
            rightPopup.dismiss();
        }
        if (leftPopup == null || !leftPopup.isShowing()) {
            bgPopup.setVisibility(View.VISIBLE);
            rlSearchType.setSelected(true);
            rlPostType.setBackgroundResource(R.color.middle_2);
            // The label's on-screen x coordinate is handed to the adapter along with the rows.
            int[] location = new int[]{0, 0};
            textSearchType.getLocationOnScreen(location);

            List<String> data = new ArrayList<>();
            data.addAll(Arrays.asList(searchTypes));
            // Group rows come after the fixed search types; groups is filled asynchronously by
            // getGroups, so opening the popup before that reply arrives lists only the fixed
            // types.
            for (Group group : groups) {
                data.add(group.getGroup_name());
            }
            PopupWindowTable2Adapter adapter = new PopupWindowTable2Adapter(data, location[0]);
            leftPopup = new PopupWindowTable2(activity, adapter);
            adapter.setOnRecyclerViewItemClickListener((view, position) -> {
                leftPopup.dismiss();
                // 列表位置换算为筛选类型，筛选类型之后的项为分组
                int temp = position + 1;
                String tempGroupId = "";
                int size = searchTypes.length;
                if (temp == size) {
                    temp = 9;
                } else if (temp >= size) {
                    temp = 5;
                    tempGroupId = groups.get(position - size).getGroup_id();
                } else if (temp <= 7 & temp >= 5) {
                    temp++;
                }
                // Reloads only when the type or group changed; groupId starts as null, which never
                // equals the string tempGroupId, so the first pick after creation always reloads.
                if (searchType != temp || (!tempGroupId.equals(groupId))) {
                    textSearchType.setText(data.get(position));
                    searchType = temp;
                    groupId = tempGroupId;
                    getData(true);
                }
            });
            leftPopup.setOnDismissListener(() -> {
                bgPopup.setVisibility(View.GONE);
                rlSearchType.setSelected(false);
                rlPostType.setBackgroundResource(R.color.middle_white);
            });
            // The interceptor reports a touch as handled only when the touched view's id is one of
            // the two filter headers; every other touch goes to the popup as usual.
            leftPopup.setTouchInterceptor((view, event) -> view.getId() == R.id.rl_search_type
                    || view.getId() == R.id.rl_post_type);
            // Both popups drop down beneath llChoose2, so they occupy the same spot.
            leftPopup.showAsDropDown(llChoose2);
        }
    }

    /**
     * Mirrors showLeftPopup for the post-type filter, with the header highlighting swapped.
     */
    private void showRightPopup() {
        if (leftPopup != null && leftPopup.isShowing()) {
            leftPopup.dismiss();
        }
        if (rightPopup == null || !rightPopup.isShowing()) {
            bgPopup.setVisibility(View.VISIBLE);
            rlPostType.setSelected(true);
            rlSearchType.setBackgroundResource(R.color.middle_2);
            int[] location = new int[]{0, 0};
            textPostType.getLocationOnScreen(location);

            List<String> data = new ArrayList<>();
            data.addAll(Arrays.asList(postTypes));
            PopupWindowTable2Adapter adapter = new PopupWindowTable2Adapter(data, location[0]);
            rightPopup = new PopupWindowTable2(activity, adapter);
            adapter.setOnRecyclerViewItemClickListener((view, position) -> {
                rightPopup.dismiss();
                // Positions 0 to 4 are used as postType directly, 5 becomes 7 and 6 becomes 8, so
                // postType values 5 and 6 are never chosen here. The label is still taken from
                // postTypes[position].
                int temp = position;
                if (temp == 5) {
                    temp = 7;
                } else if (temp == 6) {
                    temp = 8;
                }
                if (postType != temp) {
                    textPostType.setText(postTypes[position]);
                    postType = temp;
                    getData(true);
                }
            });
            rightPopup.setOnDismissListener(() -> {
                bgPopup.setVisibility(View.GONE);
                rlSearchType.setBackgroundResource(R.color.middle_white);
                rlPostType.setSelected(false);
            });
            rightPopup.showAsDropDown(llChoose2);
        }
    }

    /**
     * Request codes that onActivityResult uses to tell the returned screens apart.
     */
    private final int REQUEST_NEW_POST = 0x15;
    private final int REQUEST_POST_DETAIL = 0x14;
    private final int REQUEST_VOTE = 0x16;

    /**
     * 数据
     */
    PostAdapter adapter;
    /**
     * Shared by searchType 6 and 7, so both views fill the same comments list.
     */
    PostReplyMeAdapter replyMeAdapter;
    PostAtAdapter atAdapter;
    List<Post> posts;
    List<Comment> comments;
    List<AtPost> atPosts;
    View errorLoadView;
    View errorFooterView;
    /**
     * Starts at 1 and is chosen by the left popup, newInstance or refresh(Post, int). getData
     * sends 6 to replyByMePost, 7 to replyMePost and 8 to atMePost. Every other value goes to
     * getPostList, and searchType 5 comes with a groupId.
     */
    int searchType = 1;
    String groupId;
    int postType = 0;
    List<Group> groups;
    /**
     * Page number for the mention feed: reset to 1 on refresh and advanced only after a full page
     * arrives.
     */
    int atPageIndex = 1;
    /**
     * Set true by getData and cleared in each loader's onFinal; while it is true, any scroll-state
     * change makes the activity show its function area.
     */
    boolean loading;


    /**
     * Stores the post and the search type in the arguments; onCreate reads only search_type.
     */
    public static PostFragment newInstance(Post post, int searchType) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        args.putInt("search_type", searchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        if (getArguments() != null) {
            // Zero, or a missing argument, keeps the default searchType of 1.
            int type = getArguments().getInt("search_type", 0);
            if (type != 0)
                searchType = type;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_post, container, false);
        ButterKnife.bind(this, contentView);
        init();
        return contentView;
    }

    private void init() {
        // Types 1 to 5 and 9 use searchTypes[searchType - 1]; for example, searchType 3 shows
        // searchTypes[2].
        int index = searchType - 1;
        // Undoes the left popup's shift for 6 to 8: searchType 6 shows searchTypes[4], 7 shows
        // searchTypes[5] and 8 shows searchTypes[6].
        if (searchType == 6 || searchType == 7 || searchType == 8) {
            index = searchType - 2;
        }
        textSearchType.setText(searchTypes[index]);
        textPostType.setText(postTypes[postType]);
        posts = new ArrayList<>();
        adapter = new PostAdapter(activity, posts, this);
        // Page size 20 matches the `< 20` checks the loaders use to decide whether more pages
        // exist.
        adapter.openLoadMore(20, true);
        // Load-more goes through getData(false), so it follows whatever searchType is current, as
        // do the listeners set in initReplyMe and initAt.
        adapter.setOnLoadMoreListener(() -> getData(false));
        initReplyMe();
        initAt();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.addOnScrollListener(scrollListener);
        swipeLayout.setColorSchemeResources(R.color.main_blue);
        // Pushes the refresh spinner down by the title height so it appears below the title bar.
        swipeLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelOffset(R.dimen.title_height));
        swipeLayout.setOnRefreshListener(() -> getData(true));
        // Posted rather than called directly, so the first load and its spinner start after the
        // swipe layout is attached.
        swipeLayout.post(() -> getData(true));

        // Footer added when a load-more request fails. Tapping it removes the footer from the
        // adapter that matches the current searchType and reopens load-more, which retries the
        // page.
        errorFooterView = LayoutInflater.from(activity).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        errorFooterView.setOnClickListener(view -> {
            if (searchType == 6) {
                replyMeAdapter.removeFooterView(errorFooterView);
                replyMeAdapter.openLoadMore(true);
            } else if (searchType == 7) {    // 回复我
                replyMeAdapter.removeFooterView(errorFooterView);
                replyMeAdapter.openLoadMore(true);
            } else if (searchType == 8) {
                atAdapter.removeFooterView(errorFooterView);
                atAdapter.openLoadMore(true);
            } else {
                adapter.removeFooterView(errorFooterView);
                adapter.openLoadMore(true);
            }
        });
        // Used as the adapter's empty view when a refresh request fails.
        errorLoadView = LayoutInflater.from(activity).inflate(R.layout.error_down_refresh_view, (ViewGroup) recyclerView.getParent(), false);

        groups = new ArrayList<>();
        // Groups are fetched once each time the view is created.
        getGroups();
    }

    private void initReplyMe() {
        comments = new ArrayList<>();
        replyMeAdapter = new PostReplyMeAdapter(activity, true, comments, this);
        replyMeAdapter.openLoadMore(20, true);
        replyMeAdapter.setOnLoadMoreListener(() -> getData(false));
    }

    private void initAt() {
        atPosts = new ArrayList<>();
        atAdapter = new PostAtAdapter(activity, true, atPosts, this);
        atAdapter.openLoadMore(20, true);
        atAdapter.setOnLoadMoreListener(() -> getData(false));
    }

    /**
     * On success, replaces the list's contents instead of the list itself, so the reference held
     * by showLeftPopup stays valid.
     */
    private void getGroups() {
        activity.appAction.getGroupList(new ActionCallbackListener<GroupList>() {
            @Override
            public void onResponse(GroupList data) {
                groups.clear();
                groups.addAll(data.getGroups());
            }
        });
    }

    /**
     * The empty view is hidden before every request and shown again only by a refresh that returns
     * no items.
     */
    private void getData(boolean downRefresh) {
        loading = true;
        emptyView.setVisibility(View.GONE);
        if (searchType == 6) {
            getReplyPost(downRefresh);
        } else if (searchType == 7) {    // 回复我
            getReplyMePost(downRefresh);
        } else if (searchType == 8) {
            getAtPost(downRefresh);
        } else {
            getPost(downRefresh);
        }
    }

    /**
     * A refresh attaches the post adapter, which is what switches the list back from the reply or
     * mention adapters, and clears any error view. For load-more, the cursor is the last post's
     * auto_id; for example, if the last post has auto_id 532 the request sends "532". A refresh
     * sends null to get the first page.
     */
    private void getPost(final boolean downRefresh) {
        String autoId = null;
        if (downRefresh) {
            recyclerView.setAdapter(adapter);
            swipeLayout.setRefreshing(true);
            adapter.setEmptyView(null);
        } else {
            if (posts != null && posts.size() > 0)
                autoId = String.valueOf(posts.get(posts.size() - 1).getAuto_id());
        }
        activity.appAction.getPostList(searchType, groupId, postType, autoId, new ActionCallbackListener<PostList>() {
            @Override
            public void onResponse(PostList data) {
                if (downRefresh) {
                    posts.clear();
                    // Old items are cleared only once the reply arrives, so the list keeps showing
                    // stale posts while the request is running.
                    recyclerView.scrollToPosition(0);
                    if (data.getPosts().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                posts.addAll(data.getPosts());
                // Fewer than 20 items closes load-more; a page of exactly 20 keeps it open, so a
                // final page of exactly 20 is followed by one more request that returns nothing.
                if (data.getPosts().size() < 20) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    adapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onError() {
                // A failed refresh replaces the content with errorLoadView; a failed page adds the
                // tappable retry footer and closes load-more until it is tapped.
                if (downRefresh) {
                    adapter.setEmptyView(false, true, errorLoadView);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.addFooterView(errorFooterView);
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                // Stops the spinner and clears loading.
                swipeLayout.setRefreshing(false);
                loading = false;
            }
        });
    }

    /**
     * Same flow as getPost, for comments from replyByMePost; postType is sent as a string, and the
     * cursor is the last comment's auto_id.
     */
    private void getReplyPost(final boolean downRefresh) {
        String autoId = null;
        if (downRefresh) {
            recyclerView.setAdapter(replyMeAdapter);
            swipeLayout.setRefreshing(true);
            replyMeAdapter.setEmptyView(null);
        } else {
            if (comments != null && comments.size() > 0)
                autoId = String.valueOf(comments.get(comments.size() - 1).getAuto_id());
        }
        activity.appAction.replyByMePost(String.valueOf(postType), autoId, new ActionCallbackListener<CommentList>() {
            @Override
            public void onResponse(CommentList data) {
                if (downRefresh) {
                    comments.clear();
                    recyclerView.scrollToPosition(0);
                    if (data.getComments().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                comments.addAll(data.getComments());
                if (data.getComments().size() < 20) {
                    replyMeAdapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    replyMeAdapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onError() {
                if (downRefresh) {
                    replyMeAdapter.setEmptyView(false, true, errorLoadView);
                    replyMeAdapter.notifyDataSetChanged();
                } else {
                    replyMeAdapter.addFooterView(errorFooterView);
                    replyMeAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                swipeLayout.setRefreshing(false);
                loading = false;
            }
        });
    }

    /**
     * Same as getReplyPost but calls replyMePost. Both fill the same comments list, so moving
     * between searchType 6 and 7 depends on the refresh clearing that list.
     */
    private void getReplyMePost(final boolean downRefresh) {
        String autoId = null;
        if (downRefresh) {
            recyclerView.setAdapter(replyMeAdapter);
            swipeLayout.setRefreshing(true);
            replyMeAdapter.setEmptyView(null);
        } else {
            if (comments != null && comments.size() > 0)
                autoId = String.valueOf(comments.get(comments.size() - 1).getAuto_id());
        }
        activity.appAction.replyMePost(String.valueOf(postType), autoId, new ActionCallbackListener<CommentList>() {
            @Override
            public void onResponse(CommentList data) {
                if (downRefresh) {
                    comments.clear();
                    recyclerView.scrollToPosition(0);
                    if (data.getComments().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                comments.addAll(data.getComments());
                if (data.getComments().size() < 20) {
                    replyMeAdapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    replyMeAdapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onError() {
                if (downRefresh) {
                    replyMeAdapter.setEmptyView(false, true, errorLoadView);
                    replyMeAdapter.notifyDataSetChanged();
                } else {
                    replyMeAdapter.addFooterView(errorFooterView);
                    replyMeAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                swipeLayout.setRefreshing(false);
                loading = false;
            }
        });
    }

    /**
     * Pages by number instead of by cursor. Example: a refresh asks for page 1 and gets 20 items,
     * so atPageIndex becomes 2. Load-more asks for page 2 and gets 7 items, so the index stays at
     * 2 and load-more closes.
     */
    private void getAtPost(final boolean downRefresh) {
        if (downRefresh) {
            recyclerView.setAdapter(atAdapter);
            atPageIndex = 1;
            swipeLayout.setRefreshing(true);
            atAdapter.setEmptyView(null);
        }
        activity.appAction.atMePost(String.valueOf(postType), atPageIndex, new ActionCallbackListener<AtPostList>() {
            @Override
            public void onResponse(AtPostList data) {
                if (downRefresh) {
                    atPosts.clear();
                    recyclerView.scrollToPosition(0);
                    if (data.getAt().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                atPosts.addAll(data.getAt());
                if (data.getAt().size() < 20) {
                    atAdapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    atPageIndex++;
                    atAdapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onError() {
                if (downRefresh) {
                    atAdapter.setEmptyView(false, true, errorLoadView);
                    atAdapter.notifyDataSetChanged();
                } else {
                    atAdapter.addFooterView(errorFooterView);
                    atAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                swipeLayout.setRefreshing(false);
                loading = false;
            }
        });
    }

    /**
     * Refetches one post and swaps it into posts; indexOf relies on Post.equals, and a post no
     * longer in the list is ignored.
     */
    private void getPostDetail(Post post) {
        activity.appAction.getPostDetail(post.getPost_id(), new ActionCallbackListener<Post>() {
            @Override
            public void onResponse(Post data) {
                int index = posts.indexOf(data);
                if (index != -1) {
                    posts.set(index, data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Slides the filter bar from the scroll direction. disY adds up only scrolling that would flip
     * the bar (downward while it shows, upward while it is hidden), and it is checked before the
     * current dy is added. Example: with the bar shown, scrolls of 10, 10 and 10 raise disY to 30,
     * and the next callback hides the bar and resets disY. Whenever the first item is visible the
     * bar is shown.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            if (firstVisibleItem == 0) {
                if (!show) {
                    show = true;
                    showTop();
                }
            } else {
                if (disY > 25 && show) {
                    show = false;
                    hideTop();
                    activity.translateFunction(false);
                    disY = 0;
                } else if (dy >= 0 && !show) {
                    activity.translateFunction(false);
                }

                if (disY < -25 && !show) {
                    show = true;
                    showTop();
                    activity.translateFunction(true);
                    disY = 0;
                }
            }
            if ((show && dy > 0) || (!show && dy < 0)) {
                disY += dy;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            L.i("postFragment", newState);
            // When scrolling stops, or while a request is loading, the activity is told to show
            // its function area.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || loading) {
                activity.translateFunction(true);
            }
        }
    };

    /**
     * show tracks whether the filter bar is on screen; disY holds the accumulated pixels toward
     * the next flip.
     */
    private boolean show = true;
    private int disY = 0;

    private void showTop() {
        // The height is read at call time, so the slide distance follows the bar's current layout.
        ObjectAnimator animator = ObjectAnimator.ofFloat(llChoose, View.TRANSLATION_Y, -llChoose.getHeight(), 0);
        animator.setDuration(200);
        animator.start();
    }

    private void hideTop() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(llChoose, View.TRANSLATION_Y, 0, -llChoose.getHeight());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * ButterKnife routes taps on both filter headers here.
     */
    @OnClick({R.id.rl_search_type, R.id.rl_post_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search_type:
                showLeftPopup();
                break;
            case R.id.rl_post_type:
                showRightPopup();
                break;
        }
    }

    @Override
    public void toTop() {
        recyclerView.scrollToPosition(0);
    }


    /**
     * alpha(true) is called when the vote popup opens and alpha(false) when it is dismissed; the
     * popup is centered over this fragment's root view.
     */
    private void showVotePopup(Post post) {
        VotePopupWindow popupWindow = new VotePopupWindow(activity, post,
                voteId -> vote(post, voteId));
        alpha(true);
        popupWindow.setOnDismissListener(() -> alpha(false));
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows a progress dialog that onFinal dismisses. A successful vote refetches the post through
     * getPostDetail to update its counts in the list.
     */
    private void vote(Post post, String voteId) {
        activity.showDialog("投票中");
        activity.appAction.vote(post.getPost_id(), voteId, new ActionCallbackListener<Post>() {
            @Override
            public void onResponse(Post data) {
                UIUtil.showToast(activity, "投票成功");
                getPostDetail(post);
            }

            @Override
            public void onFinal() {
                activity.dialog.dismiss();
            }
        });
    }

    /**
     * 回调函数
     */
    @Override
    public void onItemClick(Post post) {
        // Started for a result so that deletions and edits from the detail screen come back
        // through onActivityResult.
        startActivityForResult(new Intent(activity, PostDetailActivity.class).putExtra("post", post),
                REQUEST_POST_DETAIL);
    }

    @Override
    public void onReshareItemClick(Post resharePost) {
        startActivity(new Intent(activity, PostDetailActivity.class).putExtra("post", resharePost));
    }

    @Override
    public void onAvatarClick(UserDetail user) {
        startActivity(new Intent(activity, UserPageActivity.class).putExtra("user", user));
    }

    @Override
    public void onLikeClick(final Post post) {
        // Only the error path is handled: it flips is_like between 0 and 1 with 1 - like and moves
        // the count the other way. Example: like 1 and count 5 become like 0 and count 4.
        activity.appAction.postLike(post, new ActionCallbackListener<Post>() {
            @Override
            public void onError() {
                int like = post.getIs_like();
                int count = post.getNum_like();
                int index = adapter.getData().indexOf(post);
                if (index != -1) {
                    post.setIs_like(1 + -1 * like);
                    post.setNum_like(like == 1 ? --count : ++count);
                    adapter.getData().set(index, post);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onReplyClick(Post post) {
        startActivityForResult(new Intent(activity, PostDetailActivity.class).putExtra("post", post),
                REQUEST_POST_DETAIL);
    }

    @Override
    public void onCollectClick(final Post post) {
        activity.appAction.postCollect(post, new ActionCallbackListener<Post>() {
            @Override
            public void onError() {
                // Same flip as onLikeClick, for the favorite flag and count: favorite 0 and count
                // 2 become 1 and 3.
                int collect = post.getIs_favorite();
                int count = post.getNum_favorite();
                int index = adapter.getData().indexOf(post);
                if (index != -1) {
                    post.setIs_favorite(1 + -1 * collect);
                    post.setNum_favorite(collect == 1 ? --count : ++count);
                    adapter.getData().set(index, post);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLinkClick(Post post) {
        startActivity(new Intent(activity, PreviewLinkActivity.class).putExtra("url", post.getLink_url()));
    }

    @Override
    public void onImgOrVideoClick(List<LFile> files, int position) {
        // A type-4 file opens the media preview. Otherwise every type-4 file is left out of the
        // image list, and the start index is recomputed within that filtered list. Example:
        // [image, type 4, image] with position 2 shows two images, starting at index 1.
        LFile indexFile = files.get(position);
        if (indexFile.getFile_type() == 4) {
            startActivity(new Intent(activity, PreviewMediaSimpleActivity.class).putExtra("file", indexFile));
        } else {
            List<LFile> temp = new ArrayList<>(files);
            for (LFile file : files) {
                if (file.getFile_type() == 4) {
                    temp.remove(file);
                }
            }
            List<String> images = new ArrayList<>();
            List<String> thumbs = new ArrayList<>();
            for (LFile file : temp) {
                images.add(file.getFile_url());
                thumbs.add(file.getThumb_url());
            }
            startActivity(new Intent(activity, PreviewImgSimpleActivity.class)
                    .putExtra("images", (Serializable) images)
                    .putExtra("thumbs", (Serializable) thumbs)
                    .putExtra("position", temp.indexOf(indexFile)));
        }
    }

    @Override
    public void onFileClick(LFile file) {
        // Types 3 and 4 open the media preview; every other type opens the file preview.
        if (file.getFile_type() == 3 || file.getFile_type() == 4) {
            startActivity(new Intent(activity, PreviewMediaSimpleActivity.class).putExtra("file", file));
        } else {
            startActivity(new Intent(activity, PreviewFileSimpleActivity.class).putExtra("file", file));
        }
    }

    @Override
    public void onVoteClick(Post post) {
        showVotePopup(post);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled.
        if (resultCode == Activity.RESULT_OK) {
            Post post = (Post) data.getSerializableExtra("post");
            switch (requestCode) {
                case REQUEST_POST_DETAIL:
                    // A deleted post is removed from posts, and adapter.refresh(post) is then
                    // called either way.
                    boolean del = data.getBooleanExtra("del", false);
                    if (del) {
                        posts.remove(post);
                    }
                    adapter.refresh(post);
                    break;
                case REQUEST_NEW_POST:
                    // After a new post is created, the current feed is reloaded from the top.
                    getData(true);
                    break;
            }
        }
    }

    /**
     * 提供mainActivity调用的
     */

    public void refresh(Post post, int searchType) {
        // Called by MainActivity. A zero type or the current type is ignored. Otherwise postType
        // is reset to 0, both labels use the same index rule as init, and the feed reloads.
        if (searchType != 0 && this.searchType != searchType) {
            this.searchType = searchType;
            postType = 0;
            int index = this.searchType - 1;
            if (this.searchType == 6 || this.searchType == 7 || this.searchType == 8) {
                index = this.searchType - 2;
            }
            textSearchType.setText(searchTypes[index]);
            textPostType.setText(postTypes[postType]);
            getData(true);
        }
    }

    @Override
    public void refresh() {
        // Posted, like the first load in init.
        swipeLayout.post(() -> getData(true));
    }

    @Override
    public void newAction() {
        // Opens the composer for a result; REQUEST_NEW_POST makes onActivityResult reload the
        // feed.
        startActivityForResult(new Intent(activity, PostReplyActivity.class), REQUEST_NEW_POST);
    }
}
