/*
 * Lets the user pick a member of a system conversation to hand the service over to. It loads the
 * members for the "sysconv_id" extra and leaves out the signed-in user, taken from the inherited
 * userDetail. Tapping a member returns that user as "transfer_user" with RESULT_OK. A status panel
 * shows progress, an empty result, or a retry prompt, and tapping it reloads only after a failure.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.UserListAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.model.user.UserList;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SysMemberActivity extends BaseActivity {
    String sysConvId;
    @BindView(R.id.text_title)
    TextView title;//页面标题
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_load)
    RelativeLayout rlLoad;
    @BindView(R.id.progressBar)
    ProgressBar pb;
    @BindView(R.id.text_load)
    TextView textLoad;

    UserListAdapter userAdapter;
    List<UserDetail> users;

    /**
     * Set by onError so that a tap on the status panel retries; until a load has failed, taps on
     * the panel do nothing.
     */
    boolean canLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_member);
        ButterKnife.bind(this);
        init();
        getData();
    }

    private void init() {
        title.setText("转交服务");
        sysConvId = getIntent().getStringExtra("sysconv_id");

        users = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A chosen member goes back to the caller as the "transfer_user" extra, and the screen
        // then closes.
        userAdapter = new UserListAdapter(this, users, false, o -> {
            setResult(RESULT_OK, new Intent().putExtra("transfer_user", (UserDetail) o));
            finish();
        });
        userAdapter.hideFooter();
        recyclerView.setAdapter(userAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    private void getData() {
        pb.setVisibility(View.VISIBLE);
        textLoad.setText(R.string.loading);
        appAction.getSysConvMember(sysConvId, new ActionCallbackListener<UserList>() {
            @Override
            public void onResponse(UserList data) {
                // A null response, a null list or an empty list all fall through to the no-result
                // text.
                if (data != null && data.getUsers() != null && data.getUsers().size() != 0) {
                    users.clear();
                    users.addAll(data.getUsers());

                    String userId = null;
                    // The iteration runs over the response's own list while removing from the
                    // users copy, so the loop's list is never changed during iteration. For
                    // example, three members that include the signed-in user leave two rows.
                    if (userDetail != null)
                        userId = userDetail.getUser_id();
                    if (userId != null)
                        for (UserDetail user : data.getUsers())
                            if (user != null && user.getUser_id().equals(userId))
                                users.remove(user);

                    // If the signed-in user was the only member, the panel stays visible with the
                    // no-result text instead of showing an empty list.
                    if (users.size() == 0)
                        textLoad.setText(R.string.load_no_result);
                    else {
                        rlLoad.setVisibility(View.GONE);
                        userAdapter.notifyDataSetChanged();
                    }
                } else {
                    textLoad.setText(R.string.load_no_result);
                }
            }

            @Override
            public void onError() {
                canLoad = true;
                // The retry text goes with canLoad, so the next tap on rl_load calls getData
                // again.
                textLoad.setText(R.string.load_again);
            }

            @Override
            public void onFinal() {
                // Runs after both outcomes, so the progress bar hides while the status text stays.
                pb.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.rl_load)
    public void onLoad() {
        if (canLoad) {
            getData();
        }
    }
}
