/*
 * Shows the comments on one post as a paged list inside a post-detail screen, and lets the user
 * reply to them or delete them. The Post comes in through the fragment arguments, and every
 * request goes through the host activity's appAction. Each page is requested with a cursor taken
 * from the auto id of the last loaded comment. The first page uses no cursor and shows a full-page
 * spinner, or a full-page error view if it fails. Later pages are driven by the adapter's
 * load-more listener, and a failure there shows a tappable footer instead. Deleting a comment or
 * coming back from the reply screen changes commentList and the post's comment count, and then
 * tells the host activity to redraw.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.CommAdapter;
import com.belvalin.linkupsaas.adapter.CommViewHolder;
import com.belvalin.linkupsaas.adapter.PostCommentAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.post.Comment;
import com.belvalin.linkupsaas.model.post.CommentList;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.ui.activity.PostDetailActivity;
import com.belvalin.linkupsaas.ui.activity.PostReplyActivity;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerViewComment;
    @BindView(R.id.load)
    View viewLoad;//主要加载
    @BindView(R.id.error_load)
    View viewErrorLoad;//主要加载失败

    /**
     * The host, cast in init; it supplies appAction, the dialogs and refreshMiddleAndBottom.
     */
    PostDetailActivity activity;
    PostCommentAdapter commentAdapter;
    /**
     * The same list object the adapter shows, so every add or remove here must be followed by a
     * notify call on the adapter.
     */
    List<Comment> commentList;
    View errorFooterView;//加载更多 加载错误
    Post post;
    /**
     * Used both as the adapter's load-more page size and as the threshold that decides whether
     * another page may exist.
     */
    private final int pageSize = 20;

    /**
     * Null means the next request is for the first page; otherwise it holds the auto id of the
     * last loaded comment. onError reads it to choose which error view to show.
     */
    String autoId;//分页查评论列表的auto_id
    private final int REQUEST_POST_REPLY=0;//回复留言

    /**
     * The Post is stored under "post" and read back in onCreate; creating the fragment any other
     * way leaves post null.
     */
    public static CommentFragment newInstance(Post post) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            post = (Post) getArguments().getSerializable("post");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }



    private void init() {
        // Throws ClassCastException if the fragment is attached to any other activity.
        activity = (PostDetailActivity) getActivity();
        commentList = new ArrayList<>();
        // The adapter is given commentList itself, so changes to this field show up after a notify
        // call.
        commentAdapter = new PostCommentAdapter(activity, commentList, activity);
        commentAdapter.openLoadMore(pageSize, true);
        commentAdapter.setOnLoadMoreListener(() -> getCommentsData());
        commentAdapter.setOnRecyclerViewItemClickListener((view, position) ->
                commentItemClick(commentAdapter.getItem(position)));
        recyclerViewComment.setLayoutManager(new LinearLayoutManager(activity));
        recyclerViewComment.setAdapter(commentAdapter);
        // Retrying from the full-page error view is a first-page request, because the list is
        // still empty, so getCommentsData shows the spinner again.
        viewErrorLoad.setOnClickListener(view -> {
            getCommentsData();
            viewErrorLoad.setVisibility(View.GONE);
        });
        // The parent is passed only for layout params; the footer is attached later, and only when
        // a later page fails.
        errorFooterView = LayoutInflater.from(activity).inflate(R.layout.error_load, (ViewGroup) recyclerViewComment.getParent(), false);
        // Removing the footer and reopening load-more lets the load-more listener fire again,
        // which retries the failed page.
        errorFooterView.setOnClickListener(view -> {
            commentAdapter.removeFooterView(errorFooterView);
            commentAdapter.openLoadMore(true);
        });

        // The first fetch starts here, after the views are bound, because the callbacks touch
        // viewLoad and the adapter.
        getCommentsData();
    }

    //获取评论列表
    private void getCommentsData() {
        // The cursor is worked out from the list on every call. For example, with 20 comments
        // loaded, autoId becomes the auto id of the 20th comment, and the server is asked for the
        // comments after it.
        if (commentList.size() == 0) {
            autoId = null;
            viewLoad.setVisibility(View.VISIBLE);
        } else {
            autoId = String.valueOf(commentList.get(commentList.size() - 1).getAuto_id());
        }
        L.i("lcp", post.getPost_id());
        activity.appAction.getCommentList(post.getPost_id(), autoId, new ActionCallbackListener<CommentList>
                () {
            @Override
            public void onResponse(CommentList data) {
                commentList.addAll(data.getComments());
                // A full page means more may follow: 20 results gives true and keeps load-more
                // open, while 7 results gives false and closes it.
                boolean hasMore = data.getComments().size() >= pageSize;//判断是否还有更多
                if (hasMore) {
                    autoId = String.valueOf(commentList.get(commentList.size() - 1).getAuto_id());//最后一条auto_id
                }
                commentAdapter.notifyDataChangedAfterLoadMore(hasMore);
            }

            @Override
            public void onError() {
                // A null autoId means the failed request was for the first page, so nothing is
                // listed yet and the full-page error view is shown.
                if (autoId == null) {
                    viewErrorLoad.setVisibility(View.VISIBLE);
                } else {
                    commentAdapter.addFooterView(errorFooterView);
                    commentAdapter.notifyDataChangedAfterLoadMore(false);
                }

            }

            @Override
            public void onFinal() {
                // Hides the full-page spinner, which getCommentsData shows only for the first
                // page.
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 回复列表 item 点击回调
     */
    private void commentItemClick(Comment comment) {
        // The author, or a system or platform admin, gets a popup offering delete or reply. Anyone
        // else goes straight to the reply screen. If the author is null, only the admin check
        // applies.
        UserDetail commentUser = comment.getCreate_user();
        //评论人是自己、或者是系统管理员、平台普通管理员，弹出删除、回复选择
        if ((commentUser != null && commentUser.equals(BaseActivity.userDetail)) ||
                (BaseActivity.userDetail != null && BaseActivity.userDetail.isSysOrPlatAdmin())) {
            showReplyPop(comment);
        } else {
            reply(comment);
        }
    }

    /**
     * 回复
     */
    private void reply(Comment comment) {
        // The result comes back in onActivityResult under REQUEST_POST_REPLY.
        startActivityForResult(new Intent(activity, PostReplyActivity.class)
                .putExtra("post_id", post.getPost_id())
                .putExtra("comment", comment), REQUEST_POST_REPLY);

    }

    /**
     * 显示回复列弹框
     */
    private void showReplyPop(Comment comment) {
        // The order of these entries is fixed: position 0 is delete and position 1 is reply, as
        // the click handler below expects.
        List<String> list = new ArrayList<>();
        list.add("删除评论");
        list.add("回复评论");
        PopupWindowTable popupWindowTable = new PopupWindowTable(activity, "",
                new CommAdapter<String>(activity, list, R.layout.popwind_item) {
                    @Override
                    public void convert(CommViewHolder holder, String item) {
                        holder.setText(R.id.tv_title, item);
                    }
                }, (adapterView, view, position, id) -> {
            if (position == 0) {
                // The delete runs only after the user confirms in the dialog.
                UIUtil.showDialog(activity, "确定删除这条评论?", (dialog, which) -> delComment(comment));
            } else if (position == 1) {
                reply(comment);
            }
        });
        // alpha(true) and the alpha(false) in the dismiss listener come as a pair, so the change
        // is undone however the popup is closed.
        alpha(true);
        popupWindowTable.setOnDismissListener(() -> alpha(false));
        popupWindowTable.showAtLocation((View) activity.findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 删除评论
     */
    private void delComment(Comment comment) {
        // Shows a modal progress dialog for the delete; onFinal dismisses it.
        activity.showDialog("正在删除", false, "https://api.example/api/post/reply_del");
        activity.appAction.delReply(comment.getComment_id(), new ActionCallbackListener<Comment>() {
            @Override
            public void onResponse(Comment data) {
                UIUtil.showToast(activity, "删除成功");
                // Removes the comment by equality with the clicked object, then lowers the post's
                // comment count by one and has the host redraw it.
                commentList.remove(comment);
                commentAdapter.notifyDataSetChanged();
                post.setNum_comment(post.getNum_comment()-1);
                activity.refreshMiddleAndBottom(post);
            }

            @Override
            public void onFinal() {
                activity.dismissDialog();
            }
        });
    }

    /**
     * 根据回复留言的comment_id获取最新回复
     */
    public void getNewComment(String commentId){
        // Loads the newly posted reply by its id and inserts it at position 0, so it appears at
        // the top of the list.
        activity.appAction.getCommentDetail(commentId, new ActionCallbackListener<Comment>() {
            @Override
            public void onResponse(Comment data) {
                commentList.add(0,data);
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply counts only when the result is RESULT_OK and it carries a comment_id. Then the
        // count goes up by one before the new comment is fetched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case REQUEST_POST_REPLY:
                    String commentId=data.getStringExtra("comment_id");
                    if (commentId!=null) {
                        post.setNum_comment(post.getNum_comment()+1);
                        activity.refreshMiddleAndBottom(post);
                        getNewComment(commentId);
                    }
                    break;
            }
        }
    }
}
