/*
 * Shows a paged list of the followers or followed users of the user passed in the "user" extra,
 * and lets the viewer follow or unfollow each entry. init builds the adapter and error views and
 * requests page 1. getUsers appends each page of 20 and decides whether more pages exist. follow
 * updates the row and the signed-in user's follow count, mirroring the count into the shown user
 * when both are the same. The back action returns that possibly updated user to the caller.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.model.user.UserList;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends BaseActivity {

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.load)
    View loadView;

    /**
     * fans selects the followers list; isMe is true when the listed user equals the signed-in
     * userDetail.
     */
    boolean fans, isMe;
    UserDetail temp;
    View errorFooterView, errorLoadView;
    List<UserDetail> users;
    QuickAdapter<UserDetail> adapter;
    /**
     * Page to request next; it advances only after a successful response, so a retry fetches the
     * same page again.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        temp = (UserDetail) getIntent().getSerializableExtra("user");
        // The "user" extra must be present, since its absence makes temp null and this call
        // throws.
        isMe = temp.equals(userDetail);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title))
            textTitle.setText(title);
        fans = getIntent().getBooleanExtra("fans", false);

        users = new ArrayList<>();
        adapter = new QuickAdapter<UserDetail>(R.layout.item_fans, users) {
            @Override
            protected void convert(BaseViewHolder helper, UserDetail item) {
                // Hides the follow button on the row of the signed-in user, so nobody follows
                // themselves.
                boolean isMe = item.equals(userDetail);
                Glide.with(context).load(item.getAvatar())
                        .transform(new CircleTransform(context))
                        .into((ImageView) helper.getView(R.id.image_avatar));
                helper.setText(R.id.text_name, getString(item.getName()))
                        .setText(R.id.text_dept, getString(item.getDept_name()) + ">" + getString(item.getJob()))
                        .setText(R.id.text_focus, item.getIs_follow() == 0 ? "+关注" : "已关注")
                        .setVisible(R.id.text_focus, !isMe)
                        .setBackgroundRes(R.id.text_focus, item.getIs_follow() == 0 ? R.drawable.bg_focus : R.drawable.bg_focus_y)
                        .setTextColor(R.id.text_focus, ContextCompat.getColor(context, item.getIs_follow() == 0 ? R.color.main_red : R.color.middle_white))
                        .setOnClickListener(R.id.text_focus, v -> follow(item))
                        .setOnClickListener(R.id.image_avatar, v -> startActivity(new Intent(context, UserPageActivity.class)
                                .putExtra("user", item)));
            }
        };
        // Page size 20 matches the hasMore check in getUsers.
        adapter.openLoadMore(20, true);
        adapter.setOnLoadMoreListener(() -> getUsers());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new DividerItemDecoration2(this, 1));
        recyclerView.setAdapter(adapter);
        errorFooterView = LayoutInflater.from(this)
                .inflate(R.layout.error_load, (ViewGroup) (recyclerView.getParent()), false);
        // Tapping the footer shown after a failed later page removes it and re-enables load-more
        // to request that page again.
        errorFooterView.setOnClickListener((View v) -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });
        errorLoadView = LayoutInflater.from(this)
                .inflate(R.layout.error_load_first, (ViewGroup) (recyclerView.getParent()), false);
        // Tapping the first-page error clears it and calls getUsers directly; pageIndex is still
        // 1, so the loading view shows again.
        errorLoadView.setOnClickListener((View v) -> {
            adapter.setEmptyView(null);
            adapter.notifyDataSetChanged();
            getUsers();
        });
        getUsers();
    }

    final void getUsers() {
        if (pageIndex == 1)
            loadView.setVisibility(View.VISIBLE);
        // Passes "3" for the followers list and "2" otherwise.
        appAction.getUserList(temp.getUser_id(), fans ? "3" : "2", pageIndex, new ActionCallbackListener<UserList>() {
            @Override
            public void onResponse(UserList data) {
                pageIndex++;
                for (UserDetail u : data.getUsers()) {
                    // Copies the server's followed value into is_follow, the field the row and
                    // follow() read.
                    u.setIs_follow(u.getFollowed());
                    users.add(u);
                }
                // A full page means more may follow: 20 users keeps load-more open, 13 ends it.
                boolean hasMore = data.getUsers().size() >= 20;
                adapter.notifyDataChangedAfterLoadMore(hasMore);
            }

            @Override
            public void onError() {
                // pageIndex is still 1 only when no page has loaded yet, so the error replaces the
                // whole list instead of appending a footer.
                if (pageIndex == 1) {
                    adapter.setEmptyView(false, true, errorLoadView);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.addFooterView(errorFooterView);
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                // Runs after either outcome, so the first-page loading view never stays visible.
                loadView.setVisibility(View.GONE);
            }
        });
    }

    private void follow(UserDetail item) {
        // The button toggles: is_follow 0 sends a follow request, any other value an unfollow.
        boolean follow = item.getIs_follow() == 0;
        showDialogWithoutCancel("正在" + (follow ? "关注" : "取消关注"));
        appAction.userFollow(follow, item.getUser_id(), new ActionCallbackListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse data) {
                // A count of 1 is treated as success; any other count shows the same failure toast
                // as a network error.
                if (data.getCount() == 1) {
                    item.setIs_follow(follow ? 1 : 0);
                    // Adjusts the signed-in user's count by one, such as 5 becoming 6 after a
                    // follow, and copies it into temp when the list belongs to that user, so
                    // backClick returns the new count.
                    int count = userDetail.getFollow_num();
                    if (follow)
                        count++;
                    else count--;
                    userDetail.setFollow_num(count);
                    if (isMe)
                        temp.setFollow_num(count);
                    // indexOf uses equals, so the item must still be in users to redraw its row.
                    int index = users.indexOf(item);
                    if (index != -1)
                        adapter.notifyItemChanged(index);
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

    @Override
    public void backClick(View view) {
        // Always reports RESULT_OK with temp, whether or not any follow state changed.
        setResult(RESULT_OK, new Intent().putExtra("user", temp));
        finish();
    }
}
