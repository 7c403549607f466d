/*
 * Pages through a conversation's message history into a MsgAdapter with load-more, and shows one
 * of three titles chosen by the "type" extra. autoId is the cursor that getData sends with each
 * request and moves forward after each page. A negative autoId marks the first load: that load
 * shows the loading view and, if it fails, a full error view. Later failures add a tappable error
 * footer instead. Tapping either error view retries.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.MsgAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.conv.MsgList;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseActivity {

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.text_title)
	TextView textTitle;
	@BindView(R.id.load)
	View loadView;

	View errorFooterView;
	View errorLoadView;

	List<Msg> msgs;
	MsgAdapter adapter;
	/**
	 * Starts at -2 and stays there until a non-empty page arrives; after that it holds the auto_id
	 * of the last element of the latest response.
	 */
	int autoId;
	Conversation conv;
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		ButterKnife.bind(this);

		init();
	}

	private void init() {
		// A missing extra defaults to 7. Types 7 and 8 each pick their own title, and any other
		// value gets the third.
		type = getIntent().getIntExtra("type", 7);
		conv = (Conversation) getIntent().getSerializableExtra("conv");

		autoId = -2;
		textTitle.setText(
				type == 7 ? "系统消息" :
						(type == 8 ? "任务消息" : "日程消息"));

		msgs = new ArrayList<>();
		adapter = new MsgAdapter(msgs);
		// This page size of 20 must match the size >= 20 test in onResponse that decides whether
		// more pages remain.
		adapter.openLoadMore(20, true);
		adapter.setOnLoadMoreListener(() -> getData());

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);

		errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
		errorFooterView.setOnClickListener((view) -> {
			// Retry after a later-page failure: removes the footer and turns load more back on so
			// the listener can call getData again.
			adapter.removeFooterView(errorFooterView);
			adapter.openLoadMore(true);
		});
		errorLoadView = LayoutInflater.from(this).inflate(R.layout.error_load_first, (ViewGroup) recyclerView.getParent(), false);
		errorLoadView.setOnClickListener((v) -> {
			// Clears the error empty view before asking for the first page again.
			adapter.setEmptyView(null);
			adapter.notifyDataSetChanged();
			getData();
		});

		getData();
	}

	final void getData() {
		if (autoId < 0) {
			loadView.setVisibility(View.VISIBLE);
		}

		appAction.getConvHistory(conv.getConv_id(), autoId, new ActionCallbackListener<MsgList>() {
			@Override
			public void onResponse(MsgList data) {
				List<Msg> temp = data.getMsgs();
				int size = temp.size();
				// Each page is appended in reverse of the received order, so a response m1, m2, m3
				// adds m3, m2, m1 after the rows already shown.
				for (int i = size - 1; i >= 0; i--) {
					msgs.add(temp.get(i));
				}
				if (size > 0) {
					// The cursor takes temp's last element, which is the first one appended in the
					// loop above. An empty page leaves autoId unchanged.
					autoId = temp.get(size - 1).getAuto_id();
				}
				// A page of 20 or more keeps load more on; a shorter page ends it.
				adapter.notifyDataChangedAfterLoadMore(size >= 20);
			}

			@Override
			public void onError() {
				if (autoId < 0) {
					adapter.setEmptyView(false, true, errorLoadView);
					adapter.notifyDataSetChanged();
				} else {
					adapter.addFooterView(errorFooterView);
					adapter.notifyDataChangedAfterLoadMore(false);
				}
			}

			@Override
			public void onFinal() {
				loadView.setVisibility(View.GONE);
			}
		});

	}
}
