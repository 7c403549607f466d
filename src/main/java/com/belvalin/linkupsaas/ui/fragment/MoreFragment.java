/*
 * Handles two entries on a MainActivity-hosted page: one opens KnowledgeMuseumActivity and the
 * other launches a separate leave application by its package name. If that launch fails, a dialog
 * asks whether to download the application. Accepting fetches an app list through the host's
 * appAction and opens the first entry's URL with a view intent, while a non-cancellable progress
 * dialog is shown.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.common.AppList;
import com.belvalin.linkupsaas.model.common.OtherApp;
import com.belvalin.linkupsaas.ui.activity.KnowledgeMuseumActivity;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.UIUtil;

public class MoreFragment extends BaseFragment {

    MainActivity activity;

    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to MainActivity here because click and getData use its appAction and
        // its dialog helpers.
        activity = (MainActivity) getActivity();
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.rl_camp, R.id.rl_leave})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_camp:
                startActivity(new Intent(activity, KnowledgeMuseumActivity.class));
                break;
            case R.id.rl_leave:
                // Any exception while getting or starting the launch intent leads to the download
                // prompt instead of a crash.
                try {
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.belvalin.linkup.WDLeave");
                    startActivity(intent);
                } catch (Exception e) {
                    L.i("lcpLeave",getString(e.getMessage()));
                    UIUtil.showDialog(activity, "您还未下载请假应用,是否现在下载?", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialogInterface, int i) {
                             getData();
                         }
                   });
                }
        }
    }

    private void getData() {
        activity.showDialogWithoutCancel("正在下载");
        // Only the first app of a non-empty list is opened, and its URL goes to whatever handles
        // ACTION_VIEW. A null or empty list does nothing beyond dismissing the dialog in onFinal.
        activity.appAction.appList("1", new ActionCallbackListener<AppList>() {
            @Override
            public void onResponse(AppList data) {
                if(data.getList() != null && data.getList().size() > 0){
                    OtherApp app = data.getList().get(0);
                    Uri uri = Uri.parse(getString(app.getApp_url()));
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }

            }
            @Override
            public void onFinal() {
                activity.dismissDialog();
            }
        });
    }
}
