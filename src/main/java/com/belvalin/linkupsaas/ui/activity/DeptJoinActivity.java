/*
 * Lets the user pick departments from a tree and apply to join them. getData loads the department
 * list into originalDepts and depts and collects the ids already applied for. refresh converts
 * depts into NodeResource rows and rebuilds the TreeListView, marking the joined and applied ids.
 * Search text is debounced through mHandler, which filters originalDepts into depts. The tree
 * calls setEnabled back to toggle the confirm button, and confirm sends the selected ids joined by
 * commas.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.Department;
import com.belvalin.linkupsaas.model.user.DeptList;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.treeview.Node;
import com.belvalin.linkupsaas.widget.treeview.NodeResource;
import com.belvalin.linkupsaas.widget.treeview.TreeAdapter;
import com.belvalin.linkupsaas.widget.treeview.TreeListView;

import java.util.ArrayList;
import java.util.List;

public class DeptJoinActivity extends BaseActivity implements TreeAdapter.CheckListener {
    /**
     * depts holds the rows currently shown, which may be filtered; originalDepts keeps the full
     * response for filtering.
     */
    List<Department> depts;
    List<Department> originalDepts;
    /**
     * joinDeptIds comes from the "join_dept" extra and applyDeptIds from the server response. Both
     * are passed to the tree on every refresh.
     */
    List<String> joinDeptIds;
    List<String> applyDeptIds;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.load)
    View viewLoad;

    @BindView(R.id.edit_search)
    EditText editSearch;
    /**
     * Used only to delay finish after a successful application.
     */
    Handler handler;


    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.text_confirm)
    TextView textConfirm;

    @BindView(R.id.listView_dept)
    TreeListView listView;

    List<NodeResource> nodeResourceList;

    private static final int MSG_SEARCH = 1;
    /**
     * Every message is treated as a search, whatever its what value. The match is a
     * case-insensitive substring test on the department name or the short name, and null names are
     * skipped. For example, the key "fin" keeps a department named "Finance". An empty key
     * restores the full list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String key = editSearch.getText().toString().trim().toLowerCase();

            // depts is cleared first so that successive searches never accumulate results.
            depts.clear();
            if (TextUtils.isEmpty(key)) {
                depts.addAll(originalDepts);
            } else {
                for (Department dept : originalDepts) {
                    //机构名或简拼包含关键字
                    if ((dept.getDept_name() != null && dept.getDept_name().toLowerCase().contains(key))
                            || (dept.getSimple_name() != null && dept.getSimple_name().toLowerCase().contains(key))) {
                        depts.add(dept);
                    }
                }
            }
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_join);
        ButterKnife.bind(this);
        init();
        getData();
    }

    private void init() {
        // The extra may be absent or empty; in that case no department is pre-marked as joined.
        List<Department> joinDepts = (List<Department>) getIntent().getSerializableExtra("join_dept");
        joinDeptIds = new ArrayList<>();
        if (null != joinDepts && joinDepts.size() > 0) {
            for (Department dept : joinDepts) {
                joinDeptIds.add(dept.getDept_id());
            }
        }
        applyDeptIds = new ArrayList<>();
        handler = new Handler();

        // Confirm starts disabled and is enabled only when the tree reports a selection through
        // setEnabled.
        rlConfirm.setEnabled(false);
        textConfirm.setEnabled(false);
        depts = new ArrayList<>();
        originalDepts = new ArrayList<>();
        nodeResourceList = new ArrayList<>();
        // The tree is set up with an empty list so it exists before any data arrives.
        listView.initNode(this, nodeResourceList, true, -1, -1, 0, this);

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search and schedules a new one 500 ms later.
                // Typing "abc" quickly therefore runs a single filter with "abc".
                if (mHandler.hasMessages(MSG_SEARCH)) {
                    mHandler.removeMessages(MSG_SEARCH);
                }

                mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 500);
            }
        });

        // The error view doubles as a retry button.
        viewErrorLoad.setOnClickListener(v -> {
            getData();
        });
    }

    private void getData() {
        hideKeyboard();
        // Any in-flight request to this endpoint is cancelled before a new load starts.
        appAction.cancelRequest("https://app.example/api/user/list");

        viewLoad.setVisibility(View.VISIBLE);
        viewErrorLoad.setVisibility(View.GONE);

        appAction.getDeptList(new ActionCallbackListener<DeptList>() {
            @Override
            public void onResponse(DeptList data) {
                // The same response fills both the shown list and the full list used for
                // filtering.
                depts.addAll(data.getDepts());
                originalDepts.addAll(data.getDepts());
                if (null != data.getApply() && data.getApply().size() > 0) {
                    for (Department department : data.getApply()) {
                        applyDeptIds.add(department.getDept_id());
                    }
                }
                refresh();
            }

            @Override
            public void onError() {
                viewErrorLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinal() {
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.rl_confirm)
    public void confirm() {
        // With nothing selected, no request is sent.
        if (listView.get() == null || listView.get().size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Node node : listView.get()) {
            builder.append(node.getCurId() + ",");
        }
        // Removes the trailing comma, so selected ids 3 and 7 become "3,7". The list is known to
        // be non-empty at this point.
        builder.deleteCharAt(builder.length() - 1);
        showDialogWithoutCancel("正在申请加入");
        appAction.deptEditRemind(null, builder.toString(), new ActionCallbackListener<UserDetail>() {
            @Override
            public void onResponse(UserDetail data) {
                UIUtil.showToast(context, "申请加入成功");
                // The activity finishes 500 ms after the success toast, returning RESULT_OK.
                handler.postDelayed(() -> {
                    setResult(RESULT_OK);
                    finish();
                }, 500);
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "申请加入失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    public void refresh() {
        nodeResourceList.clear();
        for (Department dept : depts) {
            // An empty parent id maps to "-1". The label is the short name plus the user count, so
            // "HR" with 12 users shows "HR(12)".
            NodeResource nodeResource = new NodeResource(TextUtils.isEmpty(dept.getParent_id()) ? "-1" : dept.getParent_id()
                    , dept.getDept_id(), dept.getSimple_name() + "(" + dept.getNum_users() + ")", dept, -1);
            nodeResourceList.add(nodeResource);
        }
        // The tree is rebuilt from scratch on every refresh. setId follows it so that the joined
        // and applied marks land on the freshly built nodes.
        listView.initNode(this, nodeResourceList, true, -1, -1, 0, this);
        listView.setId(joinDeptIds, applyDeptIds);
    }

    @Override
    public void setEnabled() {
        boolean enable = listView.get().size() > 0;
        rlConfirm.setEnabled(enable);
        textConfirm.setEnabled(enable);
    }
}
