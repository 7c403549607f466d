/*
 * Shows one user's profile page: a header with avatar, name, department and job, a follow button
 * and counters, above a paged list of that user's posts in a RecyclerView. init() takes the
 * UserDetail from the launching intent, wires the header and adapter, and draws the header at once
 * from that data. It then asks the server for full details; when they arrive the header is redrawn
 * and the first page of posts is requested. Later pages come through the adapter's load-more
 * listener, using the last loaded post's auto id as the cursor. Follow, like, collect and vote
 * actions go through appAction and patch local state. Changes made on the detail, follow-list and
 * user-info screens return through onActivityResult.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.CommAdapter;
import com.belvalin.linkupsaas.adapter.CommViewHolder;
import com.belvalin.linkupsaas.adapter.OnPostClickListener;
import com.belvalin.linkupsaas.adapter.PostAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.post.PostList;
import com.belvalin.linkupsaas.model.user.CompUserDetail;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable;
import com.belvalin.linkupsaas.widget.popupwindow.VotePopupWindow;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @描述 用户主页
 */

public class UserPageActivity extends BaseActivity implements OnPostClickListener, View.OnClickListener {
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;


    /**
     * Profile being shown; replaced wholesale by the server copy in getUserDetail and changed in
     * place by follow() and onActivityResult, after which refresh() redraws the header from it.
     */
    UserDetail user;
    //控件
    ImageView imageAvatar;
    TextView textName;
    TextView textJob;
    TextView textFocus;
    TextView textAbout;
    TextView textPost;
    TextView textFollow;
    TextView textFans;

    //数据
    boolean isMe;//是否是本人

    PostAdapter adapter;
    View headView;
    View errorFooterView;
    View errorLoadView;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the auto id of the last post
     * loaded; onError also reads it to tell a first-page failure from a later one.
     */
    int autoId;//自增id,分页加载
    /**
     * The same list instance is handed to the adapter, so addAll, set and remove here change what
     * the adapter shows once it is notified.
     */
    List<Post> posts;
    /**
     * Rebuilt from the contact and mobile phone fields on every refresh(); contactClick offers one
     * dial entry per element.
     */
    List<String> contacts;

    //startActivityForResult
    private final int REQUEST_POST_DETAIL = 0;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide what
     * to copy back.
     */
    private final int REQUEST_FOLLOW = 1;
    private final int REQUEST_FOLLOW_ME = 2;
    private final int REQUEST_USER_INFO = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_page);
        ButterKnife.bind(this);

        init();
    }

    /**
     * Chat is refused on the user's own page, since there is no one else to open a conversation
     * with.
     */
    @OnClick({R.id.ll_phone, R.id.ll_chat})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_phone:
                contactClick();
                break;

            case R.id.ll_chat:
                if (isMe) {
                    UIUtil.showToast(context, "不能与本人聊天");
                } else {
                    setupChat();
                }
                break;
        }
    }

    /**
     * RESULT_OK is set before finishing so the caller's onActivityResult treats the return as a
     * success, though no data intent is attached.
     */
    @Override
    public void backClick(View view) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Builds one "拨打"-prefixed label per number, dims the window with alpha(true) and shows the
     * list at the bottom of rlRoot; the dismiss listener undoes the dimming.
     */
    private void contactClick() {
        if (contacts.size() == 0) {
            UIUtil.showToast(context, "未设置电话号码");
            return;
        }
        List<String> list = new ArrayList<>();
        for (String s : contacts) {
            list.add("拨打" + s);
        }
        alpha(true);
        PopupWindowTable popupWindowTable = new PopupWindowTable(this, null, new CommAdapter<String>(this, list, R.layout.popwind_item) {
            @Override
            public void convert(CommViewHolder holder, String item) {
                holder.setText(R.id.tv_title, item);
            }
        }, (parent, view, position, id) -> {
            // A position one past the last number is ignored; any other position indexes contacts
            // directly, e.g. with two numbers, position 1 dials the second.
            if (position != contacts.size())
                startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + contacts.get(position))));
        });
        popupWindowTable.setOnDismissListener(() -> {
            alpha(false);
            popupWindowTable.dismiss();
        });
        popupWindowTable.showAtLocation(rlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 聊天设置
     */
    private void setupChat() {
        // The blocking dialog spans two calls, createConv then startConv: a create failure
        // dismisses it here, otherwise startConv's onFinal does.
        showDialogWithoutCancel("正在发起聊天");
        appAction.createConv(user.getUser_id(), new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                startConv(data.getConv_id());
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "发起聊天失败");
                dismissDialog();
            }
        });
    }

    /**
     * Opens ChatActivity with the conversation the server returns and finishes this page, so
     * leaving the chat does not come back to the profile.
     */
    private void startConv(String convId) {
        appAction.startConv(convId, new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                startActivity(new Intent(context, ChatActivity.class).putExtra("conv", data));
                finish();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "发起聊天失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    /**
     * Order matters: initHead must run before refresh() because refresh() writes into the header
     * views, and contacts and posts must exist before refresh() and the adapter use them.
     */
    private void init() {
        initHead();
        contacts = new ArrayList<>();
        user = (UserDetail) getIntent().getSerializableExtra("user");
        // isMe depends on UserDetail.equals matching the page's user against the userDetail
        // inherited from BaseActivity; it hides the follow button and gates the copy-back in
        // onActivityResult.
        isMe = user.equals(userDetail);
        posts = new ArrayList<>();
        adapter = new PostAdapter(false, this, posts, this);

        // The page size of 20 here matches the hasMore test in getPost, where a reply of fewer
        // than 20 posts ends paging.
        adapter.openLoadMore(20, true);
        adapter.setOnLoadMoreListener(this::getPost);
        adapter.addHeaderView(headView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);
        // Footer shown when a later page fails; tapping it removes the footer and reopens
        // load-more, which calls getPost again with the same cursor.
        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        errorFooterView.setOnClickListener(v -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });
        // Full-list error view for a failed first page; tapping it clears the empty view and
        // reopens load-more to retry.
        errorLoadView = LayoutInflater.from(this).inflate(R.layout.error_load_first, (ViewGroup) recyclerView.getParent(), false);
        errorLoadView.setOnClickListener((v) -> {
            adapter.setEmptyView(null);
            adapter.openLoadMore(true);
        });

        // The header is drawn first from the intent's data so the page is not blank while
        // getUserDetail waits for the server.
        refresh();
        getUserDetail();
    }

    /**
     * The header is inflated against the RecyclerView's parent only for layout params and is not
     * attached; adapter.addHeaderView in init attaches it. The six click targets are routed to
     * onClick.
     */
    private void initHead() {
        headView = LayoutInflater.from(this).inflate(R.layout.head_user_page, (ViewGroup) recyclerView.getParent(), false);
        imageAvatar = (ImageView) headView.findViewById(R.id.image_avatar);
        textName = (TextView) headView.findViewById(R.id.text_name);
        textJob = (TextView) headView.findViewById(R.id.text_job);
        textFocus = (TextView) headView.findViewById(R.id.text_focus);
        textAbout = (TextView) headView.findViewById(R.id.text_about);
        textPost = (TextView) headView.findViewById(R.id.post_num);
        textFollow = (TextView) headView.findViewById(R.id.follow_num);
        textFans = (TextView) headView.findViewById(R.id.fans_num);
        headView.findViewById(R.id.rl_avatar).setOnClickListener(this);
        headView.findViewById(R.id.rl_user_info).setOnClickListener(this);
        headView.findViewById(R.id.text_focus).setOnClickListener(this);
        headView.findViewById(R.id.rl_post).setOnClickListener(this);
        headView.findViewById(R.id.rl_follow).setOnClickListener(this);
        headView.findViewById(R.id.rl_fans).setOnClickListener(this);
    }

    /**
     * Clears and rebuilds contacts, then redraws every header field, so it is safe to call after
     * any change to user.
     */
    private void refresh() {
        contacts.clear();
        //联系方式设置
        String contactPhone = user.getContact_phone();
        if (!TextUtils.isEmpty(contactPhone)) {
            // Full-width commas are normalised before splitting, e.g. "123，456" becomes "123,456"
            // and then ["123", "456"]; a value with no comma of either kind is added whole.
            if (contactPhone.contains("，")) {
                contactPhone = contactPhone.replaceAll("，", ",");
            }
            if (contactPhone.contains(",")) {
                String[] mps = contactPhone.split(",");
                contacts.addAll(Arrays.asList(mps));
            } else {
                contacts.add(user.getContact_phone());
            }
        }

        String mobilePhone = user.getMobile_phone();
        if (!TextUtils.isEmpty(mobilePhone)) {
            if (mobilePhone.contains("，")) {
                mobilePhone = mobilePhone.replaceAll("，", ",");
            }
            if (mobilePhone.contains(",")) {
                String[] mps = mobilePhone.split(",");
                contacts.addAll(Arrays.asList(mps));
            } else {
                contacts.add(user.getMobile_phone());
            }
        }

        //加载头像
        Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.default_avatar)
                .transform(new CircleTransform(context))
                .into(imageAvatar);

        textName.setText(getString(user.getName()));
        textJob.setText(getString(user.getDept_name()) + ">" + getString(user.getJob()));
        // is_follow 0 means not followed: the button then reads "+关注" in red on bg_focus,
        // otherwise "已关注" in the lighter colour on bg_focus_y.
        textFocus.setVisibility(isMe ? View.GONE : View.VISIBLE);
        textFocus.setText(user.getIs_follow() == 0 ? "+关注" : "已关注");
        textFocus.setBackgroundResource(user.getIs_follow() == 0 ? R.drawable.bg_focus : R.drawable.bg_focus_y);
        textFocus.setTextColor(ContextCompat.getColor(context, user.getIs_follow() == 0 ? R.color.main_red : R.color.middle_white));
        textAbout.setText(getString(user.getAboutme()));
        textPost.setText(String.valueOf(user.getPost_num()));
        textFollow.setText(String.valueOf(user.getFollow_num()));
        textFans.setText(String.valueOf(user.getFollow_me_num()));
    }


    /**
     * Posts are first requested only from the success branch, after the full profile has replaced
     * user; on failure the page keeps the intent's data and no first page is fetched from here.
     */
    private void getUserDetail() {
        showDialogWithoutCancel("正在获取");
        appAction.getUserDetail(user.getUser_id(), new ActionCallbackListener<CompUserDetail>() {
            @Override
            public void onResponse(CompUserDetail data) {
                user = data;
                refresh();
                getPost();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "获取失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    /**
     * 关注，取消关注
     */
    private void follow() {
        // follow is true when the user is not yet followed, so a single tap toggles: it follows an
        // unfollowed user and unfollows a followed one.
        boolean follow = user.getIs_follow() == 0;//是否关注
        showDialogWithoutCancel("正在" + (follow ? "关注" : "取消关注"));
        appAction.userFollow(follow, user.getUser_id(), new ActionCallbackListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse data) {
                // A response count of 1 is the only success case; the flag flips and the fan count
                // moves by one, e.g. 10 fans become 11 on follow or 9 on unfollow, before
                // redrawing.
                if (data.getCount() == 1) {
                    user.setIs_follow(follow ? 1 : 0);
                    int fans = user.getFollow_me_num();
                    user.setFollow_me_num(follow ? ++fans : --fans);
                    refresh();
                } else {
                    UIUtil.showToast(context, (follow ? "关注" : "取消关注") + "失败");
                }
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, (follow ? "关注" : "取消关注") + "失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    final void getPost() {
        // Derives the cursor from the last post in the list, e.g. if it has auto id 57 the next
        // request starts from 57; an empty list gives 0 for the first page.
        autoId = 0;
        if (posts.size() > 0) {
            autoId = posts.get(posts.size() - 1).getAuto_id();
        }
        appAction.getPostList(autoId, user.getUser_id(), new ActionCallbackListener<PostList>() {
            @Override
            public void onResponse(PostList data) {
                posts.addAll(data.getPosts());
                // Exactly 20 returned posts keep load-more open; 7 returned close it.
                boolean hasMore = data.getPosts().size() < 20 ? false : true;

                adapter.notifyDataChangedAfterLoadMore(hasMore);
            }

            @Override
            public void onError() {
                // With autoId 0 the first page failed, so the whole list shows the retry view;
                // otherwise a retry footer is added and load-more is closed until tapped.
                if (autoId == 0) {
                    adapter.setEmptyView(errorLoadView);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.addFooterView(errorFooterView);
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });
    }

    /**
     * Opened for result so that edits or a deletion on the detail screen come back through
     * REQUEST_POST_DETAIL.
     */
    @Override
    public void onItemClick(Post post) {
        startActivityForResult(new Intent(this, PostDetailActivity.class).putExtra("post", post), REQUEST_POST_DETAIL);
    }

    @Override
    public void onReshareItemClick(Post resharedPost) {
        startActivity(new Intent(this, PostDetailActivity.class).putExtra("post", resharedPost));
    }

    /**
     * Shows the avatar of the user attached to the clicked post in the image previewer as a
     * one-element list.
     */
    @Override
    public void onAvatarClick(UserDetail user) {
        List<String> images = new ArrayList<>();
        images.add(user.getAvatar());
        startActivity(new Intent(this, PreviewImgSimpleActivity.class).putExtra("images", (Serializable) images));
    }

    /**
     * Only the error path is handled: the like flag is inverted with -like + 1 (1 to 0, 0 to 1)
     * and the count moves the opposite way, e.g. liked with 5 becomes unliked with 4, then the
     * list redraws.
     */
    @Override
    public void onLikeClick(final Post post) {
        appAction.postLike(post, new ActionCallbackListener<Post>() {
            @Override
            public void onError() {
                int like = post.getIs_like();
                int count = post.getNum_like();
                int index = adapter.getData().indexOf(post);
                if (index != -1) {
                    post.setIs_like(-like + 1);
                    post.setNum_like(like == 1 ? --count : ++count);
                    adapter.getData().set(index, post);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onReplyClick(Post post) {
        startActivityForResult(new Intent(this, PostDetailActivity.class).putExtra("post", post), REQUEST_POST_DETAIL);
    }

    /**
     * Same error handling as likes, applied to the favourite flag and count, e.g. favourited with
     * 3 becomes not favourited with 2.
     */
    @Override
    public void onCollectClick(final Post post) {
        appAction.postCollect(post, new ActionCallbackListener<Post>() {
            @Override
            public void onError() {
                int collect = post.getIs_favorite();
                int count = post.getNum_favorite();
                int index = adapter.getData().indexOf(post);
                if (index != -1) {
                    post.setIs_favorite(-collect + 1);
                    post.setNum_favorite(collect == 1 ? --count : ++count);
                    adapter.getData().set(index, post);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLinkClick(Post post) {
        startActivity(new Intent(this, PreviewLinkActivity.class).putExtra("url", post.getLink_url()));
    }

    /**
     * Type 4 files, marked as video in the comments, open the media previewer alone; any other
     * type opens the image previewer over the post's non-video files.
     */
    @Override
    public void onImgOrVideoClick(List<LFile> files, int position) {
        LFile indexFile = files.get(position);
        if (indexFile.getFile_type() == 4) {
            //视频
            startActivity(new Intent(context, PreviewMediaSimpleActivity.class).putExtra("file", indexFile));
        } else {
            //图片
            List<LFile> temp = new ArrayList<>(files);
            // Videos are dropped from a copy so the image index can be recomputed, e.g. files
            // [image, video, image] clicked at index 2 open the previewer at position 1.
            for (LFile file : files) {
                if (file.getFile_type() == 4) {
                    //过滤视频
                    temp.remove(file);
                }
            }
            List<String> images = new ArrayList<>();
            List<String> thumbs = new ArrayList<>();
            for (LFile file : temp) {
                images.add(file.getFile_url());
                thumbs.add(file.getThumb_url());
            }
            startActivity(new Intent(this, PreviewImgSimpleActivity.class)
                    .putExtra("images", (Serializable) images)
                    .putExtra("thumbs", (Serializable) thumbs)
                    .putExtra("position", temp.indexOf(indexFile)));
        }
    }

    @Override
    public void onFileClick(LFile file) {
        // Types 4 and 3, per the comments video and audio, go to the media previewer; every other
        // type goes to the document previewer.
        if (file.getFile_type() == 4 ||
                file.getFile_type() == 3) {
            //音频或视频
            startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", file));
        } else {
            //文档
            startActivity(new Intent(this, PreviewFileSimpleActivity.class).putExtra("file", file));
        }
    }

    @Override
    public void onVoteClick(Post post) {
        showVotePopup(post);
    }

    /**
     * 展示投票栏
     */
    private void showVotePopup(Post post) {
        // The popup hands back the chosen option id, which is sent with the post id by vote().
        VotePopupWindow popupWindow = new VotePopupWindow(this, post, voteId -> {
            //投票
            vote(post, voteId);
        });

        alpha(true);
        popupWindow.setOnDismissListener(() -> alpha(false));
        popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
    }

    /**
     * 获取帖子详情
     *
     * @param post
     */
    private void getPostDetail(Post post) {
        // The fresh copy replaces the list entry only if posts.indexOf finds it, which depends on
        // Post.equals matching the returned object; otherwise nothing changes on screen.
        appAction.getPostDetail(post.getPost_id(), new ActionCallbackListener<Post>() {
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
     * 投票
     *
     * @param post
     * @param voteId
     */
    private void vote(Post post, String voteId) {
        // On success the post is fetched again through getPostDetail so the list shows the updated
        // vote state; the dialog is closed in onFinal either way.
        showDialogWithoutCancel("投票中");
        appAction.vote(post.getPost_id(), voteId, new ActionCallbackListener<Post>() {
            @Override
            public void onResponse(Post data) {
                UIUtil.showToast(context, "投票成功");
                getPostDetail(post);
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "投票失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled, and they read extras from data, so a returning
        // screen must attach an intent; the local user here shadows the field.
        if (resultCode == Activity.RESULT_OK) {
            UserDetail user = (UserDetail) data.getSerializableExtra("user");
            switch (requestCode) {
                case REQUEST_POST_DETAIL:
                    Post post = (Post) data.getSerializableExtra("post");

                    boolean del = data.getBooleanExtra("del", false);
                    // A deleted post is removed from the shared list before adapter.refresh is
                    // given the same post.
                    if (del) {
                        posts.remove(post);
                    }
                    adapter.refresh(post);
                    break;
                case REQUEST_FOLLOW:
                    // Counts and avatar are copied back only on the user's own page, where changes
                    // made on the other screen affect this profile.
                    if (isMe) {
                        this.user.setFollow_num(user.getFollow_num());
                        refresh();
                    }
                    break;
                case REQUEST_FOLLOW_ME:
                    if (isMe) {
                        this.user.setFollow_num(user.getFollow_num());
                        refresh();
                    }
                    break;
                case REQUEST_USER_INFO:
                    if (isMe) {
                        this.user.setAvatar(user.getAvatar());
                        refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Click handler for the header areas registered in initHead.
        switch (v.getId()) {
            case R.id.rl_avatar:
                //头像预览
                List<String> images = new ArrayList<>();
                images.add(user.getAvatar());
                startActivity(new Intent(context, PreviewImgSimpleActivity.class)
                        .putExtra("images", (Serializable) images));
                break;
            case R.id.rl_user_info:
                //用户信息
                startActivityForResult(new Intent(context, UserInfoActivity.class).putExtra("user", user), REQUEST_USER_INFO);
                break;
            case R.id.text_focus:
                //关注、取消关注
                follow();
                break;
            case R.id.rl_post:
                //动态
                if (posts.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
                break;
            case R.id.rl_follow:
                //关注
                startActivityForResult(new Intent(context, FansActivity.class)
                        .putExtra("title", "关注")
                        .putExtra("fans", false)
                        .putExtra("user", user), REQUEST_FOLLOW);
                break;
            case R.id.rl_fans:
                //粉丝
                startActivityForResult(new Intent(context, FansActivity.class)
                        .putExtra("title", "粉丝")
                        .putExtra("fans", true)
                        .putExtra("user", user), REQUEST_FOLLOW_ME);
                break;
        }
    }
}
