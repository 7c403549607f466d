/*
 * Fetches the departments, optionally for one project, and shows them as a tree in which each
 * label carries its member count. Each response replaces the stored departments. refresh then
 * rebuilds the node list from them and reloads the tree. Departments with no parent become roots
 * under "-1", and an optional "other" group can be added as one more root. Tapping a node either
 * opens that department's member screen or, when detail clicks are off and the host is
 * RegisterActivity, hands the department back to the host as the user's choice.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.Department;
import com.belvalin.linkupsaas.model.user.DeptList;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.ui.activity.DeptMemberActivity;
import com.belvalin.linkupsaas.ui.activity.RegisterActivity;
import com.belvalin.linkupsaas.widget.treeview.NodeResource;
import com.belvalin.linkupsaas.widget.treeview.TreeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门列表
 */
public class DeptListFragment extends BaseFragment {

    @BindView(R.id.listView_dept)
    TreeListView listView;


    /**
     * Rebuilt from depts and other on every refresh.
     */
    List<NodeResource> nodeResourceList;
    List<Department> depts;
    View otherView;//“其他”部分
    /**
     * Set only when a response has a named "other" group; a response without one leaves the
     * earlier value in place.
     */
    DeptList.Other other;
    BaseActivity activity;

    boolean clickToDetail = true;//点击进入部门成员页
    boolean showOther = true;//显示“其他”部分
    TextView textOther;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when the no-argument newInstance is used, and is passed unchanged to
            // getDeptList.
            projectId = getArguments().getString("project_id");
        }
    }

    public static DeptListFragment newInstance() {
        DeptListFragment fragment = new DeptListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    String projectId = null;

    public static DeptListFragment newInstance(String projectId) {
        DeptListFragment fragment = new DeptListFragment();
        Bundle args = new Bundle();
        args.putString("project_id", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turning detail clicks off also hides the "other" group, and turning them back on does not
     * bring it back. For this to affect the tree, it has to be called before refresh runs.
     */
    public void setClickToDetail(boolean clickToDetail) {
        this.clickToDetail = clickToDetail;
        if (!clickToDetail) {
            showOther = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dept_list, container, false);
        ButterKnife.bind(this, view);
        init();
        // Called after init because the response callback uses the lists and the activity set up
        // there.
        getDeptList();
        return view;
    }

    private void init() {
        activity = (BaseActivity) getActivity();

        otherView = LayoutInflater.from(activity).inflate(R.layout.item_dept_other, null);
        textOther = (TextView) otherView.findViewById(R.id.text_other);
        depts = new ArrayList<>();
        nodeResourceList = new ArrayList<>();
        // Starts the tree with an empty node list so that it exists before data arrives; refresh
        // passes the same arguments with the filled list.
        listView.initNode(activity, nodeResourceList, false, -1, -1, 0);
        listView.setOnNodeClickListener(new TreeListView.OnItemClickListener() {
            @Override
            public void onNodeClick(String id, Object object) {
                // Each node's payload is the Department given to it in refresh, including the
                // made-up one for the "other" group.
                Department dept = (Department) object;
                if (clickToDetail) {
                    startActivity(new Intent(getContext(), DeptMemberActivity.class)
                            .putExtra("dept", dept));
                } else if (activity instanceof RegisterActivity) {
                    ((RegisterActivity) activity).deptChoose(dept);
                }
            }
        });
    }


    private void getDeptList() {
        // Cancelling the dialog also cancels the pending department request.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中");
        progressDialog.setOnCancelListener(dialogInterface -> {
            activity.appAction.cancelRequest("https://api.example/api/user/dept_list");
            dialogInterface.dismiss();
        });
        progressDialog.show();
        activity.appAction.getDeptList(projectId, new ActionCallbackListener<DeptList>() {
            @Override
            public void onResponse(DeptList data) {
                // The list is cleared before adding, so loading again replaces the departments
                // instead of appending duplicates.
                depts.clear();
                depts.addAll(data.getDepts());
                if (data.getOther() != null && !TextUtils.isEmpty(data.getOther().getName())) {
                    other = data.getOther();
                }
                refresh();
            }

            @Override
            public void onFinal() {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void refresh() {
        NodeResource nodeResource;
        nodeResourceList.clear();
        //部门
        for (Department department : depts) {
            String parentId;
            // A null or empty parent id makes the department a root under "-1". For example, a
            // department whose parent_id is "d1" is placed under the node whose id is "d1".
            if (TextUtils.isEmpty(department.getParent_id())) {
                parentId = "-1";
            } else {
                parentId = department.getParent_id();
            }
            // The label is the name followed by the member count in brackets, for example
            // "Sales(12)".
            nodeResource = new NodeResource(parentId, department.getDept_id(), department.getDept_name() +
                    "(" + department.getNum_users() + ")", department, -1);
            nodeResourceList.add(nodeResource);
        }

        //其他部分
        if (other != null && showOther) {
            // The "other" group has no real department, so a Department with an empty id is made
            // up to act as its payload and click target.
            Department department = new Department();
            department.setDept_id("");
            department.setDept_name(other.getName());
            nodeResource = new NodeResource("-1", "", other.getName() +
                    "(" + other.getNum_users() + ")", department, -1);
            nodeResourceList.add(nodeResource);
        }

        // Reloads the tree with the rebuilt node list.
        listView.initNode(activity, nodeResourceList, false, -1, -1, 0);

    }
}
