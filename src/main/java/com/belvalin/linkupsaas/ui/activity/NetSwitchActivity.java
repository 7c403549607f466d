/*
 * Lets the user pick another project from the account's project list and switch to it by logging
 * in again. netId holds the project id saved in preferences, and checkNetId holds the row
 * currently ticked; both start equal. Tapping a row moves checkNetId and redraws the list. The
 * right-hand button acts only when checkNetId differs from netId: it opens LoginActivity with that
 * id as "project_id", then calls the application's exit routine.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.model.user.NetProject;
import com.belvalin.linkupsaas.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class NetSwitchActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_right)
    TextView textRight;

    List<NetProject> projects;
    QuickAdapter<NetProject> adapter;
    String netId;
    String checkNetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_switch);
        ButterKnife.bind(this);
        checkNetId = netId = PreferenceUtil.getProjectId(this);
        projects = new ArrayList<>();
        // Each link of the chain is null-checked; if any link is missing, the list stays empty.
        if (userDetail != null && userDetail.getAccount() != null && userDetail.getAccount().getProjects() != null) {
            projects.addAll(userDetail.getAccount().getProjects());
        }

        adapter = new QuickAdapter<NetProject>(R.layout.item_network, projects) {
            @Override
            protected void convert(BaseViewHolder holder, final NetProject net) {
                // Each bind works out the row's selection from checkNetId again, so a single
                // notifyDataSetChanged moves the tick from the old row to the new one.
                boolean selected = checkNetId != null && checkNetId.equals(net.getProject_id());
                RelativeLayout rlCheck = holder.getView(R.id.rl_check_content);
                holder.setText(R.id.text_name, getString(net.getDisplay_name())).setOnClickListener(R.id.rl_main, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row that is already ticked changes nothing and skips the
                        // redraw.
                        if (checkNetId == null || !checkNetId.equals(net.getProject_id())) {
                            checkNetId = net.getProject_id();
                            notifyChanged();
                        }
                    }
                });
                rlCheck.setSelected(selected);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    private void notifyChanged() {
        adapter.notifyDataSetChanged();
        // The button is enabled only while a project other than the current one is ticked. Ticking
        // the current project again disables it.
        textRight.setEnabled(checkNetId != null && !checkNetId.equals(netId));
    }

    @OnClick(R.id.text_right)
    public void onClick(View view) {
        // This repeats the enabled-state test, so a click never restarts login for the project
        // already in use.
        if (checkNetId != null && !checkNetId.equals(netId)) {
            startActivity(new Intent(context, LoginActivity.class).putExtra("project_id", checkNetId));
            application.AppExit(true);
        }
    }
}
