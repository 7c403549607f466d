/*
 * Shows and edits the settings of one conversation: mute and pin switches, name and description, a
 * member grid with add and remove cells, transfer of creator authority, and leaving. onCreate
 * draws the page from the cached conversation, then getData fetches fresh settings and redraws
 * through initView; for system public conversations it then loads the member list separately. The
 * conv, members, convType, isServer and isCreateUser fields are shared by the activity and its
 * inner GridAdapter, so initView or refreshView must set them before the adapter reads them. Edits
 * made in child screens return through onActivityResult and are saved with appAction calls whose
 * callbacks update conv and the views.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.model.user.UserList;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.CommonUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.chat.EaseAlertDialog;
import com.belvalin.linkupsaas.widget.chat.ExpandGridView;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话详情
 */
public class ChatDetailActivity extends BaseActivity {
    /**
     * Bound to the mute row; hidden for system public conversations.
     */
    @BindView(R.id.ll_msg_ignore)
    LinearLayout llGroupBlock;
    @BindView(R.id.ll_top)
    LinearLayout llGroupTop;
    @BindView(R.id.ll_exit)
    LinearLayout llGroupExit;
    @BindView(R.id.ll_member)
    LinearLayout llGroupMember;
    @BindView(R.id.tv_member)
    TextView textMember;
    @BindView(R.id.ll_name_and_desc)
    LinearLayout llNameAndDesc;
    @BindView(R.id.text_name_key)
    TextView textNameKey;
    @BindView(R.id.text_desc_key)
    TextView textDescKey;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.ll_server_desc)
    LinearLayout llServerDesc;
    @BindView(R.id.switch_msg_ignore)
    SwitchButton switchIgnore;
    @BindView(R.id.switch_top)
    SwitchButton switchTop;
    @BindView(R.id.gridView_user)
    ExpandGridView gridViewUser;
    @BindView(R.id.progressBar)
    ProgressBar loadingPB;
    @BindView(R.id.ll_change_authority)
    LinearLayout llChangeAuthority;
    /**
     * Rebuilt on every initView call, so after getData responds this points to a new adapter over
     * the same members list.
     */
    private GridAdapter adapter;
    /**
     * Starts as the cached copy from App and may be null until getData responds; after that it
     * holds the server's copy.
     */
    private Conversation conv;
    private String convId;
    int convType; // 1.单聊，2.群聊，3.平台公共会话，5、6.系统公共会话
    /**
     * The one list the grid adapter displays; it is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the current contents.
     */
    List<UserDetail> members;
    /**
     * 当前用户是不是会话创建者
     */
    boolean isCreateUser;

    /**
     * 是不是系统公共会话
     */
    boolean isServer;

    /**
     * Request codes for child screens; onActivityResult acts on them only when the result is
     * RESULT_OK.
     */
    private final int REQUEST_EDIT_NAME = 2;
    private final int REQUEST_EDIT_DESC = 3;
    private final int REQUEST_CHANGE_AUTHORITY = 7;
    /**
     * Format string from the group_member resource, filled with the member count by String.format.
     */
    private String membersFormat = ""; // 成员个数的格式

    /**
     * Used for both the member screen and the grid's add cell, so both results arrive in the same
     * onActivityResult branch.
     */
    public static final int REQUEST_ADD_USER = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conv_detail);
        ButterKnife.bind(this);
        // conv may be null here if App has no cached entry for convId; initView and the adapter
        // guard against that.
        convId = getIntent().getStringExtra("convId");
        conv = App.getConv(convId);
        membersFormat = getResources().getString(R.string.group_member);
        members = new ArrayList<>();
        // The first draw uses cached data so the page is not empty while the request runs.
        initView();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        loadingPB.setVisibility(View.VISIBLE);
        // On success the server copy replaces conv and initView runs again, which resets the
        // switches, visibility and adapter.
        appAction.getConvSettings(convId, new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                conv = data;
                initView();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "获取详情失败");
            }

            @Override
            public void onFinal() {
                // isServer is set by initView only when conv is not null, so the member request is
                // only reached after a draw that had a conversation.
                if (isServer) {
                    getSysConvMember();
                } else
                    loadingPB.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 获取系统会话成员列表
     */
    private void getSysConvMember() {
        // System public conversations get their members from a separate request keyed by the
        // sysconv id, not from conv.getMembers.
        appAction.getSysConvMember(conv.getSysconv_id(), new ActionCallbackListener<UserList>() {
            @Override
            public void onResponse(UserList data) {
                // Clear and refill keeps the list instance the adapter holds, so refreshMembers
                // only needs to notify it.
                members.clear();
                members.addAll(data.getUsers());
                refreshMembers();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "获取详情失败");
            }

            @Override
            public void onFinal() {
                loadingPB.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Listeners are set before the initial state so that setCheckedImmediatelyNoEvent below
        // can change the switches without starting a save request.
        switchIgnore.setOnCheckedChangeListener((compoundButton, b) -> toggleMsgIgnore());
        switchTop.setOnCheckedChangeListener((compoundButton, b) -> toggleTop());

        if (conv != null) {
            // A value of 1 turns a switch on; any other value, including 0, leaves it off.
            switchIgnore.setCheckedImmediatelyNoEvent(conv.getIs_remind() == 1);
            switchTop.setCheckedImmediatelyNoEvent(conv.getIs_top() == 1);

            convType = conv.getConv_type();
            if (convType == 2) {
                textNameKey.setText(getResources().getString(R.string.chat_room_name));
                textDescKey.setText(getResources().getString(R.string.chat_room_desc));
            }

            // userDetail comes from the base class and is compared with the conversation's
            // creator; the result controls the authority row and the adapter's remove cell.
            isCreateUser = userDetail.equals(conv.getCreate_user());
            isServer = convType == 5 || convType == 6;

            // Each type hides its own set of rows; rows not set here keep whatever visibility they
            // already had.
            if (convType == 1) { // 1.单聊
                llGroupMember.setVisibility(View.GONE);
                llNameAndDesc.setVisibility(View.GONE);
                llGroupExit.setVisibility(View.GONE);
                llChangeAuthority.setVisibility(View.GONE);
            } else if (isServer) {
                llNameAndDesc.setVisibility(View.GONE);
                llGroupBlock.setVisibility(View.GONE);
                llGroupTop.setVisibility(View.GONE);
                llGroupExit.setVisibility(View.GONE);
                llChangeAuthority.setVisibility(View.GONE);
            } else if (convType == 3) { // 3.平台公共会话
                llGroupExit.setVisibility(View.GONE);
                llChangeAuthority.setVisibility(View.GONE);
            } else if (convType == 2) { // 2.群聊
                if (isCreateUser) { // 是创建者
                    llChangeAuthority.setVisibility(View.VISIBLE);
                } else {
                    llChangeAuthority.setVisibility(View.GONE);
                }
                llGroupMember.setVisibility(View.VISIBLE);
                llNameAndDesc.setVisibility(View.VISIBLE);
                llGroupExit.setVisibility(View.VISIBLE);
            }

            textName.setText(getString(conv.getConv_name()));
            textDesc.setText(getString(conv.getConv_desc()));

            // For system public conversations conv carries no usable member list, so the list from
            // getSysConvMember is kept.
            if (conv.getMembers() != null && !isServer) {
                members.clear();
                members.addAll(conv.getMembers());
            }
        }
        textMember.setText(String.format(membersFormat, members.size())); // 成员人数

        adapter = new GridAdapter(this, R.layout.em_grid, members);
        gridViewUser.setAdapter(adapter);

        // While the grid is in delete mode, the first touch anywhere on it leaves delete mode and
        // is consumed, so that tap does not also act on a cell.
        gridViewUser.setOnTouchListener((view, event) -> {
            boolean isOverrided = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (adapter.isInDeleteMode) {
                        adapter.isInDeleteMode = false;
                        adapter.notifyDataSetChanged();
                        isOverrided = true;
                    }
                    break;
                default:
                    break;
            }
            return isOverrided;
        });
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        // Unlike initView this does not build a new adapter, so callers that change the creator
        // must also call adapter.init.
        if (conv != null) {
            switchIgnore.setCheckedImmediatelyNoEvent(conv.getIs_remind() == 1);
            switchTop.setCheckedImmediatelyNoEvent(conv.getIs_top() == 1);

            textName.setText(getString(conv.getConv_name()));
            textDesc.setText(getString(conv.getConv_desc()));

            isCreateUser = userDetail.equals(conv.getCreate_user());
            convType = conv.getConv_type();
            // Only the authority row is updated here; other rows keep the visibility initView gave
            // them.
            isServer = convType == 6 || convType == 5;

            if (isServer) {
                llChangeAuthority.setVisibility(View.GONE);
            } else if (convType == 2) {
                if (isCreateUser) { // 是创建者
                    llChangeAuthority.setVisibility(View.VISIBLE);
                } else {
                    llChangeAuthority.setVisibility(View.GONE);
                }
            }

            refreshMembers();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored, so no request is sent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_USER:
                    @SuppressWarnings("unchecked")
                    List<UserDetail> friendList = (List<UserDetail>) data.getSerializableExtra("new_users");
                    // An empty or missing list sends no add request.
                    if (friendList != null && friendList.size() != 0)
                        addMembers(friendList);
                    break;
                case REQUEST_EDIT_NAME:
                    editConvName(data.getStringExtra("data"));
                    break;
                case REQUEST_EDIT_DESC:
                    editConvDesc(data.getStringExtra("data"));
                    break;
                case REQUEST_CHANGE_AUTHORITY:
                    // The authority screen returns the whole updated conversation; the adapter's
                    // add and remove cells are recomputed after refreshView updates isCreateUser.
                    conv = (Conversation) data.getSerializableExtra("conv");
                    refreshView();
                    adapter.init();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 修改群名称
     */
    private void editConvName(String groupName) {
        String st1 = getResources().getString(R.string.is_modify_the_group_name);
        final String st2 = getResources().getString(
                R.string.modify_the_group_name_successful);
        final String st3 = getResources().getString(
                R.string.change_the_group_name_failed_please);
        // An empty name is dropped silently; only the name argument is sent, the other settings
        // stay null.
        if (!TextUtils.isEmpty(groupName)) {
            showDialogWithoutCancel(st1);
            appAction.saveConvSettings(convId, groupName, null, null, null, new ActionCallbackListener<Conversation>() {
                @Override
                public void onResponse(Conversation data) {
                    // A reply without a conv id counts as failure; the label and conv change only
                    // on success, and onFinal closes the progress dialog either way.
                    if (data.getConv_id() != null) {
                        UIUtil.showToast(context, st2);
                        textName.setText(groupName);
                        conv.setConv_name(groupName);
                    } else
                        UIUtil.showToast(context, st3);
                }

                @Override
                public void onFinal() {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * 修改群描述
     */
    private void editConvDesc(String desc) {
        String st1 = getResources().getString(R.string.is_modify_the_group_desc);
        final String st2 = getResources().getString(R.string.modify_the_group_desc_successful);
        final String st3 = getResources().getString(R.string.change_the_group_desc_failed_please);
        // Same flow as editConvName, with only the description argument set.
        if (!TextUtils.isEmpty(desc)) {
            showDialogWithoutCancel(st1);
            appAction.saveConvSettings(convId, null, desc, null, null, new ActionCallbackListener<Conversation>() {
                @Override
                public void onResponse(Conversation data) {
                    if (data.getConv_id() != null) {
                        UIUtil.showToast(context, st2);
                        textDesc.setText(desc);
                        conv.setConv_desc(desc);
                    } else
                        UIUtil.showToast(context, st3);
                }

                @Override
                public void onFinal() {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * 刷新成员列表显示
     */
    private void refreshMembers() {
        // Copies conv's members into the shared list unless this is a system public conversation,
        // then updates the grid and the count label, e.g. 4 members shows the format filled with
        // 4.
        if (conv.getMembers() != null && !isServer) {
            members.clear();
            members.addAll(conv.getMembers());
        }
        adapter.notifyDataSetChanged();

        textMember.setText(String.format(membersFormat, members.size()));
    }

    /**
     * 退出群聊
     */
    private void exitGroup() {
        showDialogWithoutCancel(getResources().getString(R.string.is_quit_the_group_chat));

        final String exitFailedText = getResources().getString(R.string.exit_the_group_chat_failure);
        // On success the result is set, the conversation is removed from the App cache, and both
        // this screen and any open ChatActivity are finished.
        appAction.leaveConv(convId, new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                setResult(RESULT_OK);
                App.delConv(conv);
                finish();
                if (ChatActivity.activityInstance != null) {
                    ChatActivity.activityInstance.finish();
                }
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, exitFailedText);
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    /**
     * 添加群成员
     */
    private void addMembers(final List<UserDetail> users) {
        final String st6 = getResources().getString(R.string.add_group_members_fail);

        // Joins ids with commas and drops the last comma, e.g. users with ids 12 and 34 give
        // "12,34"; an empty list gives "".
        StringBuilder newIds = new StringBuilder();
        for (UserDetail newUser : users) {
            newIds.append(newUser.getUser_id() + ",");
        }
        if (newIds.length() > 0) {
            newIds.deleteCharAt(newIds.length() - 1);
        }

        showDialogWithoutCancel("正在添加");
        appAction.addMember(convId, newIds.toString(), new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                // The new users are added to conv's own list first, since refreshMembers rebuilds
                // the shown list from conv.getMembers.
                conv.getMembers().addAll(users);
                App.addConv(conv);
                refreshMembers();
                // For a one-to-one conversation the settings are fetched again so initView can
                // apply the type and rows from the server's reply.
                if (conv.getConv_type() == 1) { // 单聊
                    getData();
                }
            }

            @Override
            public void onError() {
                UIUtil.showToast(application, st6);
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }


    @OnClick({R.id.rl_member, R.id.rl_name, R.id.rl_desc, R.id.rl_file,
            R.id.rl_exit, R.id.rl_search, R.id.rl_change_authority})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                startActivity(new Intent(this, MsgSearchActivity.class)
                        .putExtra("conv", conv));
                break;
            case R.id.rl_member:
                // The member screen gets a copy, so setting system members on it does not change
                // conv; if cloning fails an empty Conversation is sent.
                Conversation temp;
                try {
                    temp = (Conversation) conv.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    temp = new Conversation();
                }
                if (isServer) { // 是系统公共会话
                    temp.setMembers(members);
                }
                startActivityForResult(new Intent(this, ChatMemberActivity.class)
                        .putExtra("conv", temp), REQUEST_ADD_USER);
                break;
            case R.id.rl_name: // 修改群名称
                startActivityForResult(new Intent(this, EditActivity.class)
                        .putExtra("title", textNameKey.getText().toString())
                        .putExtra("data", conv.getConv_name()), REQUEST_EDIT_NAME);
                break;
            case R.id.rl_desc: // 修改群描述
                startActivityForResult(new Intent(this, EditActivity.class)
                        .putExtra("title", textDescKey.getText().toString())
                        .putExtra("data", conv.getConv_desc()), REQUEST_EDIT_DESC);
                break;
            case R.id.rl_file:
                startActivity(new Intent(this, MsgFileActivity.class)
                        .putExtra("conv", conv));
                break;
            case R.id.rl_exit:
                // Leaving only starts after the user confirms in the dialog.
                UIUtil.showDialog(ChatDetailActivity.this, R.string.exit_group_hint, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    exitGroup();
                });
                break;
            case R.id.rl_change_authority: // 转移权限
                // The member screen opens with type 2, and its result returns a new conversation
                // to REQUEST_CHANGE_AUTHORITY.
                startActivityForResult(new Intent(this, ChatMemberActivity.class)
                        .putExtra("conv", conv).putExtra("type", 2), REQUEST_CHANGE_AUTHORITY);
                break;
        }
    }

    /**
     * 消息免打扰
     */
    private void toggleMsgIgnore() {
        // Read after the switch has moved, so this is the state being requested.
        final boolean ignore = switchIgnore.isChecked(); // 勾选的时候为 true
        appAction.saveConvSettings(convId, null, null,
                getString(ignore), null, new ActionCallbackListener<Conversation>() {
                    @Override
                    public void onResponse(Conversation data) {
                        // conv is updated only after the server accepts, keeping is_remind in line
                        // with the server.
                        conv.setIs_remind(ignore ? 1 : 0);
                    }

                    @Override
                    public void onError() {
                        UIUtil.showToast(context, (ignore ? "设置免打扰" : "设置提醒") + "失败");
                        // On failure the switch goes back to its previous state without an event,
                        // so no second request is sent.
                        switchIgnore.setCheckedImmediatelyNoEvent(!ignore);
                    }
                });
    }

    /**
     * 会话置顶
     */
    private void toggleTop() {
        // Same pattern as toggleMsgIgnore, sending only the pin argument and updating is_top.
        final boolean top = switchTop.isChecked(); // 勾选的时候为 true
        appAction.saveConvSettings(convId, null, null,
                null, getString(top), new ActionCallbackListener<Conversation>() {
                    @Override
                    public void onResponse(Conversation data) {
                        conv.setIs_top(top ? 1 : 0);
                    }

                    @Override
                    public void onError() {
                        UIUtil.showToast(context, (top ? "置顶" : "取消置顶") + "失败");
                        switchTop.setCheckedImmediatelyNoEvent(!top);
                    }
                });
    }

    @Override
    public void backClick(View view) {
        // Leaving always reports RESULT_OK to the caller, even when nothing changed.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shows the members followed by an optional add cell and an optional remove cell, e.g. 3
     * members with both cells give 5 positions: 0 to 2 are members, 3 is add, 4 is remove.
     */
    class GridAdapter extends ArrayAdapter<UserDetail> {
        /**
         * When true, member cells show delete badges and the add and remove cells turn invisible;
         * it is cleared by a touch on the grid, by init, and after a delete request.
         */
        public boolean isInDeleteMode;
        private int res;
        private List<UserDetail> users;
        private Context context;
        /**
         * Set only by init; getCount and getView depend on them, so they must be recomputed
         * whenever the type or creator changes.
         */
        boolean hasAdd, hasDelete;

        public GridAdapter(Context context, int textViewResourceId, List<UserDetail> users) {
            super(context, textViewResourceId, users);
            this.users = users;
            res = textViewResourceId;
            this.context = context;
            init();
        }

        /**
         * Runs from the constructor and again after an authority transfer, which recomputes
         * hasAdd and hasDelete.
         * initView builds a new adapter and so picks up the latest conv and isCreateUser.
         * refreshView only notifies the existing adapter.
         */
        private void init() {
            isInDeleteMode = false;
            // If both conv and the cache are missing, the type defaults to 1, which gives an add
            // cell and no remove cell.
            int convType = 1;
            if (conv != null) {
                convType = conv.getConv_type();
            } else {
                if (App.getConv(convId) != null)
                    convType = App.getConv(convId).getConv_type();
            }

            boolean noAdd = false, noDelete = false;
            // Types 3, 5 and 6 get neither cell; type 2 gets both only for the creator, and only
            // add otherwise; type 1 gets add only.
            if (convType == 3 || convType == 6 || convType == 5) {
                noAdd = true;
            }

            if (noAdd || convType == 1 || !isCreateUser) {
                noDelete = true;
            }

            hasAdd = !noAdd;
            hasDelete = !noDelete;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Views are recycled through the holder tag, so every branch below must reset
                // visibility it might have changed.
                convertView = LayoutInflater.from(getContext()).inflate(res, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.ivAddOrDel = (ImageView) convertView.findViewById(R.id.iv_add_or_del);
                holder.textView = (TextView) convertView.findViewById(R.id.text_name_key);
                holder.badgeDeleteView = (ImageView) convertView.findViewById(R.id.badge_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Looked up on every call because the click action depends on the position.
            LinearLayout button = (LinearLayout) convertView.findViewById(R.id.ll_avatar);
            // 最后一个item，减人按钮
            if (hasDelete && position == getCount() - 1) {
                holder.textView.setText("");
                holder.avatar.setVisibility(View.GONE);
                holder.ivAddOrDel.setVisibility(View.VISIBLE);
                holder.ivAddOrDel.setImageResource(R.drawable.em_smiley_minus_btn);
                if (isInDeleteMode) {
                    // INVISIBLE keeps the cell's place in the grid while hiding it in delete mode.
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                }

                // Pressing remove only enters delete mode and redraws; the removal itself happens
                // on a member cell.
                button.setOnClickListener(v -> {
                    isInDeleteMode = true;
                    notifyDataSetChanged();
                });
            } else if (hasAdd && (!hasDelete && position == getCount() - 1 || hasDelete && position == getCount() - 2)) {
                // 加人按钮
                holder.textView.setText("");
                holder.avatar.setVisibility(View.GONE);
                holder.ivAddOrDel.setVisibility(View.VISIBLE);
                holder.ivAddOrDel.setImageResource(R.drawable.em_smiley_add_btn);
                if (isInDeleteMode) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                }

                // 添加群成员
                button.setOnClickListener(v -> startActivityForResult(new Intent(context, UserListActivity.class)
                        .putExtra("old_users", (Serializable) members), REQUEST_ADD_USER));
            } else { // 普通item，显示群成员
                // Only reached for positions below the member count, since the extra cells take
                // the last positions.
                final UserDetail user = getItem(position);
                convertView.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.VISIBLE);
                holder.ivAddOrDel.setVisibility(View.GONE);
                holder.textView.setText(users.get(position).getName());
                Glide.with(context).load(users.get(position).getAvatar())
                        .transform(new CircleTransform(context)).into(holder.avatar);
                if (isInDeleteMode) {
                    convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                }

                final String notDeleteMyselfText = getResources().getString(R.string.not_delete_myself);
                final String removedText = getResources().getString(R.string.are_removed);
                final String deleteFailedText = getResources().getString(R.string.delete_failed);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isInDeleteMode) { // 正在删除模式
                            // The current user cannot remove themselves; an alert is shown
                            // instead.
                            if (userDetail.equals(user)) {
                                new EaseAlertDialog(context, notDeleteMyselfText).show();
                            } else {
                                // With no network the request is not sent and delete mode stays
                                // on.
                                if (!CommonUtil.checkNetState(application)) {
                                    UIUtil.showToast(application, getString(R.string.network_unavailable));
                                    return;
                                }
                                deleteMembersFromGroup(user);
                            }
                        } else {
                            startActivity(new Intent(context, UserPageActivity.class)
                                    .putExtra("user", user));
                        }
                    }

                    /**
                     * 删除群成员
                     */
                    protected void deleteMembersFromGroup(final UserDetail user) {
                        showDialogWithoutCancel(removedText);
                        appAction.removeMember(convId, user.getUser_id(), new ActionCallbackListener<Conversation>() {
                            @Override
                            public void onResponse(Conversation data) {
                                // Success removes the user from conv's list, and refreshMembers
                                // copies that into the shown list.
                                if (data.getConv_id() != null) {
                                    conv.getMembers().remove(user);
                                    refreshMembers();
                                } else {
                                    UIUtil.showToast(application, deleteFailedText);
                                }
                            }

                            @Override
                            public void onFinal() {
                                // Delete mode ends whether the removal worked or not.
                                isInDeleteMode = false;
                                GridAdapter.this.notifyDataSetChanged();
                                dismissDialog();
                            }
                        });
                    }
                });
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // Adds one position for each extra cell, e.g. 3 members with only the add cell give 4.
            int count = super.getCount();
            if (hasAdd) count++;
            if (hasDelete) count++;
            return count;
        }

    }

    /**
     * Holds the cell's views so recycled cells avoid looking them up again.
     */
    private static class ViewHolder {
        ImageView avatar;
        ImageView badgeDeleteView;
        TextView textView;
        ImageView ivAddOrDel;
    }

}
