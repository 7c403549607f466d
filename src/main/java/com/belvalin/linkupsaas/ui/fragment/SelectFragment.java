/*
 * Shows a pickable list of either ordinary conversations or service-account conversations, picked
 * by the "select" argument, then either returns the chosen conversation to the calling activity or
 * opens a chat with it. newInstance packs the arguments and onCreate reads them back. onCreateView
 * then binds the views, builds the matching adapter in init and starts the first load through
 * getData. Each load fills a list the adapter was built around, so a refresh only clears and
 * refills that same list before notifying the adapter. A service entry with no conversation id
 * goes through createSysConv and then startConv before a chat can open.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.SelectConvAdapter;
import com.belvalin.linkupsaas.adapter.SelectSysAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.ConvList;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.SysConv;
import com.belvalin.linkupsaas.model.conv.SysConvList;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.ui.activity.ChatActivity;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectFragment extends BaseFragment {

    /**
     * Values of the "select" argument; any value other than SELECT_CONV takes the service-account
     * path in both init and getData.
     */
    private final static int SELECT_CONV = 0;
    private final static int SELECT_SYS = 1;
    /**
     * When true, a picked conversation is handed back as an activity result instead of opening
     * ChatActivity.
     */
    boolean fromShare;
    BaseActivity context;
    /**
     * Status texts: index 0 is shown while a request runs and index 1 after it fails.
     */
    @BindArray(R.array.load)
    String[] load;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_load)
    RelativeLayout rlLoad;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.text_load)
    TextView textLoad;
    int select = 0;
    /**
     * Either SelectConvAdapter or SelectSysAdapter depending on select; it is a raw type, so
     * clicked items are cast back to their model class.
     */
    BaseQuickAdapter adapter;
    /**
     * Backing lists handed to the adapter in init; they are only cleared and refilled in place,
     * never reassigned, so the adapter keeps seeing them.
     */
    List<Conversation> convs;
    List<SysConv> sysConvs;
    /**
     * Created on the first createSysConv request that gets past the role checks, and reused for
     * later ones.
     */
    ProgressDialog pd;

    /**
     * onCreate reads these arguments back under the same keys "select", "title" and "share".
     */
    public static SelectFragment newInstance(int select, String title, boolean fromShare) {
        SelectFragment fragment = new SelectFragment();
        Bundle args = new Bundle();
        args.putInt("select", select);
        args.putString("title", title);
        args.putBoolean("share", fromShare);
        fragment.setArguments(args);
        return fragment;
    }

    String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults that stay in effect when the fragment has no arguments bundle.
        select = 0;
        title = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            select = bundle.getInt("select");
            title = bundle.getString("title");
            fromShare = bundle.getBoolean("share");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select, container, false);
        ButterKnife.bind(this, view);
        // init must run before getData, because the load callbacks refill the lists and notify the
        // adapter that init creates.
        init();
        getData();
        return view;
    }

    /**
     * Tapping the status text reloads, for example after a failure has left load[1] showing.
     */
    @OnClick(R.id.text_load)
    public void load() {
        getData();
    }

    private void init() {
        // The cast requires a BaseActivity host; its appAction sends every request made by this
        // fragment.
        context = (BaseActivity) getActivity();
        convs = new ArrayList<>();
        sysConvs = new ArrayList<>();
        if (select == SELECT_CONV) {
            adapter = new SelectConvAdapter(context, convs);
            adapter.setOnRecyclerViewItemClickListener((view, position) -> {
                if (fromShare) {
                    // In share mode the conversation goes back under the "conv" extra; either way
                    // the host activity finishes afterwards.
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("conv", (Conversation) adapter.getItem(position)));
                } else {
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("conv", (Conversation) adapter.getItem(position)));
                }
                getActivity().finish();
            });
        } else {
            adapter = new SelectSysAdapter(context, sysConvs);
            adapter.setOnRecyclerViewItemClickListener((view, position) -> {
                SysConv sysConv = (SysConv) adapter.getItem(position);
                // A null conv_id means no conversation exists yet for this service account, so one
                // has to be created first.
                if (sysConv.getConv_id() == null) {
                    createSysConv(sysConv);
                } else {
                    // The app's cached conversation is preferred; otherwise a minimal one is built
                    // from the service entry's id, name and type.
                    Conversation conv = App.getConv(sysConv.getConv_id());
                    if (conv == null) {
                        conv = new Conversation();
                        conv.setConv_id(sysConv.getConv_id());
                        conv.setConv_name(sysConv.getConv_name());
                        conv.setConv_type(sysConv.getConv_type());
                    }
                    if (fromShare) {
                        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("conv", conv));
                    } else {
                        startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("conv", conv));
                    }
                    getActivity().finish();
                }
            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    private void getData() {
        // Resets the status area to its loading state, which also undoes an earlier error state
        // where the progress bar was hidden.
        rlLoad.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        textLoad.setText(load[0]);
        if (select == SELECT_CONV) {
            selectConv();
        } else {
            selectSys();
        }
    }

    private void selectConv() {
        context.appAction.selectConv(new ActionCallbackListener<ConvList>() {
            @Override
            public void onResponse(ConvList data) {
                // Hiding the status area reveals the list; clearing before adding keeps repeated
                // loads from duplicating entries.
                rlLoad.setVisibility(View.GONE);
                convs.clear();
                convs.addAll(data.getConvs());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                // The status area stays visible with the failure text so the user can tap it to
                // retry.
                progressBar.setVisibility(View.INVISIBLE);
                textLoad.setText(load[1]);
            }
        });
    }

    private void selectSys() {
        context.appAction.selectSys(new ActionCallbackListener<SysConvList>() {
            @Override
            public void onResponse(SysConvList data) {
                // Same refresh pattern as selectConv, applied to the service-account list.
                rlLoad.setVisibility(View.GONE);
                sysConvs.clear();
                sysConvs.addAll(data.getSysconvs());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.INVISIBLE);
                textLoad.setText(load[1]);
            }
        });
    }

    /**
     * Admins and support staff of the service account only get a toast and no request is sent;
     * anyone else sees a progress dialog while the conversation is created.
     */
    private void createSysConv(SysConv sysConv) {
        if (sysConv.getIs_admin() == 1) {
            UIUtil.showToast(context, "您是该服务号的管理人员，不能发起聊天");
        } else if (sysConv.getIs_support() == 1) {
            UIUtil.showToast(context, "您是该服务号的支持人员，不能发起聊天");
        } else {
            if (pd == null) {
                pd = new ProgressDialog(context);
                pd.setMessage("正在创建聊天");
            }
            pd.show();
            // Only the new conversation's id is used here; startConv then fetches the full
            // conversation and closes the dialog.
            context.appAction.createSysConv(sysConv.getSysconv_id(), new ActionCallbackListener<Conversation>() {
                @Override
                public void onResponse(Conversation data) {
                    startConv(sysConv, data.getConv_id());
                }

                @Override
                public void onError() {
                    UIUtil.showToast(context, "发起聊天失败");
                    // On this failure startConv is never reached, so the dialog is dismissed here
                    // instead.
                    pd.dismiss();
                }
            });
        }
    }

    /**
     * Fetches the conversation by id, then hands it off the same way as the cached path in init:
     * result in share mode, ChatActivity otherwise, then finish.
     */
    private void startConv(SysConv sysConv, String convId) {
        context.appAction.startConv(convId, new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                if (fromShare) {
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("conv", data));
                } else {
                    startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("conv", data));
                }
                getActivity().finish();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "发起聊天失败");
            }

            @Override
            public void onFinal() {
                // Closes the dialog left open by createSysConv, checking first that it exists and
                // is still showing.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

}
