/*
 * Shows the user's notification settings as a list of rows, each with an email switch and, for
 * message type 1, a push switch. init creates the backing list and adapter, then getSetting loads
 * the settings from appAction into that same list, showing the empty view on failure and retrying
 * when it is tapped. Flipping a switch calls editSetting, which sends only the changed channel to
 * the server. On success it writes the new flag into the Setting object, and on failure it flips
 * the switch back.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.Setting;
import com.belvalin.linkupsaas.model.user.SettingList;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class SettingNoticeActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Section titles indexed by message type minus one, so msg_type 1 reads element 0 and msg_type
     * 2 reads element 1.
     */
    @BindArray(R.array.notice_set_title)
    String[] noticeSets;

    List<Setting> settings;
    QuickAdapter<Setting> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notice);
        ButterKnife.bind(this);

        init();
    }


    private void init() {
        // Must exist before initAdapter runs, because that method hands this list to the adapter.
        settings = new ArrayList<>();
        initAdapter();

        emptyView.setOnClickListener(v -> getSetting());
        getSetting();
    }

    private void initAdapter() {
        adapter = new QuickAdapter<Setting>(R.layout.item_notice_set, settings) {

            @Override
            protected void convert(BaseViewHolder helper, 
final Setting setting) {
                final SwitchButton mail = (SwitchButton) helper.getView(R.id.switch_mail);
                final SwitchButton push = (SwitchButton) helper.getView(R.id.switch_push);
                // Switches are set without firing change events, so binding a row never sends an
                // edit request; this row's listeners are attached only afterwards.
                mail.setCheckedImmediatelyNoEvent(setting.getIs_email() == 1);
                push.setCheckedImmediatelyNoEvent(setting.getIs_push() == 1);
                // The layout position drives the title check below: a title shows at position 0 or
                // where msg_type differs from the previous row, so types 1, 1, 2 show titles at
                // rows 0 and 2.
                int i = helper.getLayoutPosition();
                // the title row is shown only for the first item of each message type
                helper.setText(R.id.text_title, noticeSets[setting.getMsg_type() - 1])
                        .setText(R.id.text_name, setting.getMsg_desc())
                        .setVisible(R.id.rl_push, setting.getMsg_type() == 1)
                        .setVisible(R.id.ll_title, i == 0 || setting.getMsg_type() != ((Setting) getData().get(i - 1)).getMsg_type())
                        .setOnCheckedChangeListener(R.id.switch_mail, (buttonView, b) -> editSetting(setting, mail, true, b))
                        .setOnCheckedChangeListener(R.id.switch_push, (buttonView, b) -> editSetting(setting, push, false, b));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    private void editSetting(Setting setting, SwitchButton button,final boolean mailCheck,final boolean value) {
        // Exactly one of mail and push is non-null, picked by mailCheck, so the request changes
        // only the channel whose switch moved.
        String mail = mailCheck ? getString(value) : null;
        String push = !mailCheck ? getString(value) : null;
        appAction.editNoticeSetting(setting.getMsg_id(), mail, push, new ActionCallbackListener<Setting>() {
            @Override
            public void onResponse(Setting data) {
                // Storing the new flag in the model keeps the switch in the right state when the
                // row is bound again after scrolling.
                if (mailCheck) {
                    setting.setIs_email(value ? 1 : 0);
                } else {
                    setting.setIs_push(value ? 1 : 0);
                }
                int i = settings.indexOf(setting);
                if (i != -1) {
                    settings.set(i, setting);
                }
            }

            @Override
            public void onError() {
                // revert the switch without triggering the listener again
                button.setCheckedImmediatelyNoEvent(!value);
                // Rebinds every row, so each switch is set again from its Setting flags, which
                // this failed edit left unchanged.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getSetting() {
        // The dialog cannot be cancelled, so the screen stays blocked until onFinal dismisses it.
        showDialogWithoutCancel("获取设置中");
        emptyView.setVisibility(View.GONE);
        appAction.noticeSetting(new ActionCallbackListener<SettingList>() {
            @Override
            public void onResponse(SettingList data) {
                // Cleared and refilled rather than reassigned, so the list the adapter was given
                // stays the same object.
                settings.clear();
                settings.addAll(data.getSettings());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }
}
