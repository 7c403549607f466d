/*
 * Shows the members of a conversation passed as the "conv" extra, with a live search box and a
 * mode from the "type" extra. The mode decides what a row tap and the header action do. init
 * builds two lists: original, the full member set with pinyin filled in, and members, the filtered
 * list the adapter draws from. The text watcher rebuilds members from original in place and
 * notifies the adapter. In change-authority mode, a confirmed tap sends a transfer request, and on
 * success the updated conversation is returned as the result; in the other modes a tap opens the
 * user's page. An OK result from the picker opened by addOrDel is passed through to the caller and
 * the screen closes.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ChatMemberAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.PinYinUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatMemberActivity extends BaseActivity {
    /**
     * Mode values read from the "type" extra; TYPE_ADD is used when the extra is absent.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_DEL = 1;
    public static final int TYPE_CHANGE_AUTHORITY = 2;

    @BindView(R.id.text_title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edit_search)
    EditText search;
    @BindView(R.id.text_add_or_del)
    TextView addOrDel;
    @BindView(R.id.rl_addOrDel)
    RelativeLayout rlRight;

    /**
     * Title template with a placeholder that receives the member count.
     */
    String format;
    Conversation conv;
    private int type;
    /**
     * members is the list the adapter renders and is cleared and refilled in place on each search;
     * original keeps every member and is never filtered.
     */
    List<UserDetail> members;
    List<UserDetail> original;
    ChatMemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_member);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        format = getResources().getString(R.string.text_chat_member);
        conv = (Conversation) getIntent().getSerializableExtra("conv");
        type = getIntent().getIntExtra("type", TYPE_ADD);
        // A missing extra becomes an empty Conversation, so the getters below still work and the
        // title shows a count of 0.
        if (conv == null) {
            conv = new Conversation();
        }
        int convType = conv.getConv_type();
        // these conversation types have no add/remove action
        if (convType == 3 || convType == 6 || convType == 5) {
            rlRight.setVisibility(View.GONE);
        }
        members = new ArrayList<>();
        if (conv.getMembers() != null) {
            members.addAll(conv.getMembers());
        }
        for (UserDetail user : members) {
            // Pinyin is computed once here from each name, so the search filter can compare
            // against it without converting again on every keystroke.
            user.setPinyin(PinYinUtil.getPinYin(user.getName()));
        }
        original = new ArrayList<>();
        // original is a separate list rather than the same reference, so clearing members during a
        // search leaves it intact.
        original.addAll(members);
        // The count comes from the unfiltered list and is not updated by the search, so the title
        // keeps showing the total.
        title.setText(String.format(format, members.size()));
        if (type == TYPE_DEL) {
            addOrDel.setText(R.string.text_del);
        } else if (type == TYPE_CHANGE_AUTHORITY) {
            // Change-authority mode hides the header action whatever the conversation type.
            rlRight.setVisibility(View.GONE);
        }
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box restores every member from original in its initial order.
                if (TextUtils.isEmpty(s)) {
                    members.clear();
                    members.addAll(original);
                    adapter.notifyDataSetChanged();
                } else {
                    members.clear();
                    // The query and the name are lowercased. A member matches when the query is a
                    // substring of the name or of the pinyin.
                    String content = s.toString().toLowerCase();
                    for (UserDetail user : original) {
                        if (user.getName().toLowerCase().contains(content) || user.getPinyin().contains(content)) {
                            members.add(user);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The adapter is given the same members list the watcher edits, which is why
        // notifyDataSetChanged alone is enough to show the filtered rows.
        adapter = new ChatMemberAdapter(members, type);
        if (type == TYPE_CHANGE_AUTHORITY) {
            // This local format shadows the title template field and holds the confirmation text
            // that takes the member's name.
            final String format = getResources().getString(R.string.change_authority_hint);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // position indexes the currently filtered list; tapping the member equal to
                    // userDetail does nothing.
                    if (!adapter.getItem(position).equals(userDetail)) {
                        UIUtil.showDialog(ChatMemberActivity.this, String.format(format, adapter.getItem(position).getName()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The member is read again by position when the dialog is
                                // confirmed rather than at tap time.
                                changeAuthority(adapter.getItem(position));
                            }
                        });
                    }
                }
            });
        } else {
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // In add and delete modes a tap only opens that member's page and changes
                    // nothing.
                    toUserPage(adapter.getItem(position));
                }
            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);
    }

    private void toUserPage(UserDetail user) {
        startActivity(new Intent(this, UserPageActivity.class).putExtra("user", user));
    }

    /**
     * Only TYPE_ADD opens the picker. It passes the full member list, whatever query is typed.
     */
    public void addOrDel(View view) {
        if (type == TYPE_ADD) {
            // Request code 0 is not checked in onActivityResult, which accepts any OK result.
            startActivityForResult(new Intent(context, UserListActivity.class).putExtra("old_users", (Serializable) original), 0);
        }
    }

    private void changeAuthority(final UserDetail user) {
        // The progress dialog is created only the first time and reused for later transfers.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage(getString(R.string.change_authority_ing));
        dialog.show();
        appAction.transferAuthority(conv.getConv_id(), user.getUser_id(), new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                // The returned data is not used; the local conversation is updated with the chosen
                // member as creator and sent back under the "conv" extra.
                conv.setCreate_user(user);
                setResult(RESULT_OK, new Intent().putExtra("conv", conv));
                finish();
            }

            @Override
            public void onFinal() {
                // onFinal dismisses the dialog, so it closes on both success and failure.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The picker's result Intent is forwarded unchanged, so the caller receives whatever
            // UserListActivity returned.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
