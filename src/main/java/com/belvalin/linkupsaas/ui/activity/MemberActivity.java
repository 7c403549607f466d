/*
 * Shows an editable list of colleagues passed in under "users" and returns the edited list to the
 * caller when the user leaves. Rows are removed by swiping and confirming a dialog. New people
 * come back from UserListAllActivity and are either merged into the list or replace it, depending
 * on the returned "is_group" flag. The colleagues list is given to the SwipeAdapter, and every
 * later change to it is followed by a notify call and refreshView, so the rows and the empty view
 * stay in step.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.SwipeAdapter;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberActivity extends BaseActivity {
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.empty_view)
	EmptyView emptyView;

	/**
	 * Handed to the adapter when it is created, and afterwards only changed in place with remove,
	 * clear and addAll, never reassigned.
	 */
	List<UserDetail> colleagues;
	SwipeAdapter adapter;

	private final int REQUEST_ADD_COLLEAGUE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		ButterKnife.bind(this);

		init();
	}

	private void init() {
		// A missing extra becomes an empty list, so refreshView, the picker request and the list
		// returned on exit all work on a real list.
		colleagues = (List<UserDetail>) getIntent().getSerializableExtra("users");
		if (colleagues == null) {
			colleagues = new ArrayList<>();
		}

		adapter = new SwipeAdapter<UserDetail>(R.layout.item_member, colleagues) {
			@Override
			protected void bind(BaseViewHolder holder, UserDetail user) {
				SwipeLayout swipeLayout = holder.getView(R.id.swipe);
				holder.setText(R.id.text_name, getString(user.getName()))
						.setText(R.id.text_dept, getString(user.getDept_name()))
						.setText(R.id.text_job, getString(user.getJob()))
						.setOnClickListener(R.id.ll_delete, (view) -> {
							UIUtil.showDialog(context, "确定移除同事 " +
									getString(user.getName()) + " ?",
									(dialogInterface, i) -> {
										// Runs only when the dialog's confirm listener fires: it
										// closes any open rows, removes this exact user object
										// from the shared list, redraws and updates the empty
										// view.
										closeAllItems();
										colleagues.remove(user);
										notifyDataSetChanged();
										refreshView();
									});
						});
				// When a job number is present it is appended to the name set above, so name "A"
				// with job number "12" shows as "A(12)".
				if (!TextUtils.isEmpty(user.getJob_number())) {
					((TextView) holder.getView(R.id.text_name)).append("(" + user.getJob_number() + ")");
				}
				Glide.with(context)
						.load(user.getAvatar())
						.transform(new CircleTransform(context))
						.into((ImageView) holder.getView(R.id.image_avatar));

				// 滑动后的点击事件
				swipeLayout.getSurfaceView().setOnClickListener((view) -> {
					// A tap while any row is swiped open only closes the open rows; the profile
					// page opens only when nothing is open.
					if (hasOpenItem()) {
						closeAllItems();
					} else {
						startActivity(new Intent(context, UserPageActivity.class)
								.putExtra("user", user));
					}
				});
			}
		};
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1));
		recyclerView.setAdapter(adapter);
		// Sets the empty view for the starting list, which may be empty when no "users" extra was
		// given.
		refreshView();
	}

	@OnClick(R.id.right_button)
	public void clickRight() {
		// Sends the current list as "old_users" with "head" set to true; the reply comes back in
		// onActivityResult under REQUEST_ADD_COLLEAGUE.
		startActivityForResult(new Intent(context, UserListAllActivity.class)
						.putExtra("old_users", (Serializable) colleagues)
						.putExtra("head", true),
				REQUEST_ADD_COLLEAGUE);
	}

	private void refreshView() {
		if (colleagues.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void backClick(View view) {
		// Always reports RESULT_OK with the current list under "users". onBackPressed also routes
		// here, so the hardware back key returns the list too.
		setResult(RESULT_OK,
				new Intent().putExtra("users", (Serializable) colleagues));
		finish();
	}

	@Override
	public void onBackPressed() {
		backClick(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_COLLEAGUE) {
			Boolean isGroupMember = data.getBooleanExtra("is_group", false);
			List<UserDetail> newUsers = (List<UserDetail>) data.getSerializableExtra("new_users");
			if (newUsers == null) {
				newUsers = new ArrayList<>();
			}

			// Group results are merged, keyed by user id, and a returned user replaces an existing
			// one with the same id: ids 1,2 plus returned 2,3 give 1,2,3 with the new 2. The final
			// order follows HashMap iteration, not the old order.
			if (isGroupMember) {
				HashMap<String, UserDetail> map = new HashMap<>();
				for (UserDetail user : colleagues) {
					map.put(user.getUser_id(), user);
				}
				for (UserDetail user : newUsers) {
					map.put(user.getUser_id(), user);
				}
				colleagues.clear();
				colleagues.addAll(map.values());
			} else {
				// Other results replace the whole list with what the picker returned.
				colleagues.clear();
				colleagues.addAll(newUsers);
			}
			adapter.notifyDataSetChanged();
			refreshView();
		}
	}
}
