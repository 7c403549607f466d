/*
 * Shows the files shared in a conversation as a four-column grid. It fetches pages of messages
 * with getConvFile and keeps only those that carry a file. autoId is the paging cursor, and 0
 * marks the first load: that load shows a loading view and, if it fails, a full error view, while
 * later failures add a retry footer. A tap routes by file type to an image gallery, a media
 * preview or a generic file preview. The gallery is built from every image loaded so far and opens
 * at the tapped one.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.MsgFileAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.conv.MsgList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgFileActivity extends BaseActivity implements MsgFileAdapter.OnItemClickListener {
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.load)
	View viewLoad;
	@BindView(R.id.error_load)
	View viewErrorLoad;

	Conversation conv;

	List<Msg> msgs;
	MsgFileAdapter adapter;
	View errorFooterView;
	/**
	 * 0 until the first non-empty response arrives; after that, one past the auto_id of the last
	 * raw message received.
	 */
	int autoId = 0;
	/**
	 * Used both as the requested page size and as the threshold for deciding whether more pages
	 * exist.
	 */
	int pageSize = 64;

	List<String> images;
	List<String> thumbs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_file);
		ButterKnife.bind(this);

		// init must run before getData, which reads conv and uses the adapter and views set up
		// there.
		init();
		getData();
	}

	private void init() {
		conv = (Conversation) getIntent().getSerializableExtra("conv");

		msgs = new ArrayList<>();
		images = new ArrayList<>();
		thumbs = new ArrayList<>();
		adapter = new MsgFileAdapter(msgs, this);
		adapter.openLoadMore(pageSize, true);
		adapter.setOnLoadMoreListener(() -> getData());

		recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		recyclerView.setAdapter(adapter);

		viewErrorLoad.setOnClickListener((view -> getData()));
		errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
		errorFooterView.setOnClickListener((view) -> {
			adapter.removeFooterView(errorFooterView);
			adapter.openLoadMore(true);
		});
	}

	final void getData() {
		if (autoId == 0) {
			viewLoad.setVisibility(View.VISIBLE);
		}
		// Hides any earlier error view on every attempt, including a retry started from that view.
		viewErrorLoad.setVisibility(View.GONE);

		appAction.getConvFile(conv.getConv_id(), autoId, pageSize, new ActionCallbackListener<MsgList>() {
			@Override
			public void onResponse(MsgList data) {
				List<Msg> newMsgs = new ArrayList<>();
				for (Msg msg : data.getMsgs()) {
					// Messages without a file are dropped, so every entry in msgs has a file,
					// which onItemClick and viewAllImg depend on.
					if (msg.getFile() != null) {
						newMsgs.add(msg);
					}
				}
				msgs.addAll(newMsgs);

				int size = newMsgs.size();
				List<Msg> rawMsgs = data.getMsgs();
				// The cursor moves with the unfiltered list, so a page with no files still
				// advances paging.
				if (!rawMsgs.isEmpty()) {
					// The next cursor is one past the last received message: last auto_id 40
					// gives 41.
					autoId = rawMsgs.get(rawMsgs.size() - 1).getAuto_id() + 1;
				}
				// The adapter gets the filtered count, but the more-pages test uses the raw count.
				// For example, 64 raw messages holding only 10 files still keep load more on.
				adapter.setPageSize(size);
				adapter.notifyDataChangedAfterLoadMore(data.getMsgs().size() >= pageSize);
			}

			@Override
			public void onError() {
				if (autoId == 0) {
					viewErrorLoad.setVisibility(View.VISIBLE);
				} else {
					adapter.addFooterView(errorFooterView);
					adapter.notifyDataChangedAfterLoadMore(false);
				}
			}

			@Override
			public void onFinal() {
				viewLoad.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onItemClick(Msg msg) {
		LFile file = msg.getFile();
		// File type 1 opens the gallery, types 3 and 4 open the media preview, and any other type
		// opens the file preview.
		if (file.getFile_type() == 1) {
			viewAllImg(file);
		} else if (file.getFile_type() == 4
				|| file.getFile_type() == 3) {
			startActivity(new Intent(this, PreviewMediaSimpleActivity.class)
					.putExtra("file", file));
		} else {
			startActivity(new Intent(context, PreviewFileSimpleActivity.class)
					.putExtra("file", file));
		}
	}

	public void viewAllImg(LFile file) {
		// These reused fields are cleared and rebuilt from all messages loaded so far on each
		// call.
		images.clear();
		thumbs.clear();

		List<LFile> imgFiles = new ArrayList<>();
		for (Msg msg : msgs) {
			if (msg.getFile().getFile_type() == 1) {
				imgFiles.add(msg.getFile());
			}
		}

		// If the tapped file is not found, indexOf returns -1, which is clamped to 0 below so the
		// gallery opens at the first image.
		int position = imgFiles.indexOf(file);
		// images and thumbs are filled in the same order, so index i in each list refers to the
		// same file.
		for (LFile img : imgFiles) {
			images.add(img.getFile_url());
			thumbs.add(img.getThumb_url());
		}

		if (position <= 0) {
			position = 0;
		}
		startActivity(new Intent(context, PreviewImgSimpleActivity.class)
				.putExtra("images", (Serializable) images)
				.putExtra("thumbs", (Serializable) thumbs)
				.putExtra("position", position));
	}
}
