/*
 * Shows the networks returned for a newly registered account and lets the user fill in per-network
 * details, then start each network. NetListAdapter renders the rows and calls back into edit,
 * selectDept and the start listener. Edits go through EditActivity and come back in
 * onActivityResult, while a department comes back through the activity into notifyChanged. The row
 * being edited is remembered in editIndex or deptIndex before leaving and used on return. start
 * sends the filled-in values with inviteRegister and swaps the row for the server's copy.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.NetListAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.Department;
import com.belvalin.linkupsaas.model.user.NetList;
import com.belvalin.linkupsaas.model.user.NetProject;
import com.belvalin.linkupsaas.ui.activity.EditActivity;
import com.belvalin.linkupsaas.ui.activity.RegisterActivity;
import com.belvalin.linkupsaas.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册后的网络列表：完善在各网络中的信息（姓名、工号、性别、部门）并启用
 */
public class NetListFragment extends BaseFragment {

    /**
     * Request codes are the edit codes NetListAdapter passes to edit().
     */
    private static final int EDIT_NAME = 0;
    private static final int EDIT_JOB_NUMBER = 1;

    @BindView(R.id.text_hint)
    TextView textHint;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    RegisterActivity activity;
    NetListAdapter adapter;
    /**
     * nets is the same list given to the adapter, so replacing an element and notifying refreshes
     * that row.
     */
    List<NetProject> nets;
    String accountId;
    NetList netList;

    int editIndex;//正在修改姓名或工号的网络
    int deptIndex;//正在选择部门的网络

    public static NetListFragment newInstance(String accountId, NetList netList) {
        NetListFragment fragment = new NetListFragment();
        Bundle args = new Bundle();
        args.putString("account", accountId);
        args.putSerializable("net_list", netList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null; init then shows the empty hint, and the adapter
        // gets a null account id.
        if (getArguments() != null) {
            accountId = getArguments().getString("account");
            netList = (NetList) getArguments().getSerializable("net_list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_net_list, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        activity = (RegisterActivity) getActivity();
        nets = new ArrayList<>();
        // "project" holds every network of the account, started or not.
        if (netList != null && netList.getProject() != null) {
            nets.addAll(netList.getProject());
        }
        if (nets.isEmpty()) {
            textHint.setText("该账号暂无可加入的网络");
        }
        // The adapter receives this fragment so its rows can call edit and selectDept; the start
        // button comes back through the listener into start.
        adapter = new NetListAdapter(activity, this, nets, accountId, new NetListAdapter.OnStartClickListener() {
            @Override
            public void click(NetProject net, String name, String jobNo, String gender) {
                start(net, name, jobNo, gender);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 修改姓名(0)或工号(1)，结果在onActivityResult中写回列表
     *
     * @param position 网络在列表中的序号
     */
    public void edit(int type, String value, String title, int position) {
        // Saved before leaving, because the result arrives later and is written to this row. The
        // type doubles as the request code, e.g. 1 for the job number.
        editIndex = position;
        startActivityForResult(new Intent(activity, EditActivity.class)
                .putExtra("title", title)
                .putExtra("data", value), type);
    }

    /**
     * 选择部门：打开该网络的部门列表，选中后由RegisterActivity.deptChoose回到notifyChanged
     */
    public void selectDept(int position) {
        // Only the project id is passed on; the row index stays here for notifyChanged.
        deptIndex = position;
        activity.toDeptList(nets.get(position).getProject_id());
    }

    public void notifyChanged(Department dept) {
        // Uses the index from the most recent selectDept call.
        adapter.editDept(deptIndex, dept);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or missing data changes nothing. The value is trimmed, so input of
        // only spaces becomes empty.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String value = getString(data.getStringExtra("data")).trim();
        // Any request code other than the two edit codes is ignored.
        if (requestCode == EDIT_NAME) {
            adapter.editName(editIndex, value);
        } else if (requestCode == EDIT_JOB_NUMBER) {
            adapter.editJobNumber(editIndex, value);
        }
    }

    /**
     * 启用网络：以填写的信息接受该网络的邀请，成功后该行显示为已启用
     */
    private void start(NetProject net, String name, String jobNo, String gender) {
        // Only the name is checked; the job number and gender go through as given.
        if (TextUtils.isEmpty(name)) {
            UIUtil.showToast(activity, "请填写姓名");
            return;
        }
        // The entered values are also stored on the row's NetProject before the request is sent.
        net.setName(name);
        net.setJob_number(jobNo);
        net.setGender(gender);
        activity.showDialogWithoutCancel("正在启用");
        activity.appAction.inviteRegister(net, name, accountId, null, new ActionCallbackListener<NetProject>() {
            @Override
            public void onResponse(NetProject data) {
                UIUtil.showToast(activity, "启用成功，请返回登录");
                // The row is looked up again when the response arrives and replaced with the
                // NetProject the server returned; if indexOf gives -1, the list is left as it is.
                int index = nets.indexOf(net);
                if (index != -1) {
                    nets.set(index, data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinal() {
                activity.dismissDialog();
            }
        });
    }
}
