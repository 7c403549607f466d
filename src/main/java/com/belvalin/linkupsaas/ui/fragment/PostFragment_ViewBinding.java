/*
 * Looks up the views of a PostFragment layout, stores them in the fragment's fields, and wires the
 * search-type and post-type rows to the fragment's onClick. It also loads two string arrays from
 * resources into the fragment. The constructor must run on the UI thread with the fragment's root
 * view as source, and unbind undoes the field and listener setup. Each lookup goes through
 * Utils.findRequiredView or findRequiredViewAsType, which throw if a view is absent or has the
 * wrong type.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

public class PostFragment_ViewBinding<T extends com.belvalin.linkupsaas.ui.fragment.PostFragment>
		implements Unbinder {
	/**
	 * Fragment whose fields are filled in; set to null by unbind, which is how a second unbind is
	 * detected.
	 */
	protected T target;

	/**
	 * Keeps the search-type row so unbind can remove the click listener attached here.
	 */
	private View view2131755854;

	/**
	 * Keeps the post-type row for the same listener removal in unbind.
	 */
	private View view2131755857;

	@UiThread
	public PostFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.llChoose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'llChoose'",
				LinearLayout.class);
		target.llChoose2 = Utils.findRequiredViewAsType(source, R.id.ll_choose2, "field 'llChoose2'",
				LinearLayout.class);
		target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeLayout'",
				SwipeRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
				RecyclerView.class);
		target.textSearchType = Utils.findRequiredViewAsType(source, R.id.text_search_type,
				"field 'textSearchType'", TextView.class);
		target.textPostType = Utils.findRequiredViewAsType(source, R.id.text_post_type, "field 'textPostType'",
				TextView.class);
		// Uses findRequiredView plus castView instead of findRequiredViewAsType because the plain
		// View is also needed to attach the listener and to keep in the field above.
		view = Utils.findRequiredView(source, R.id.rl_search_type, "field 'rlSearchType' and method 'onClick'");
		target.rlSearchType = Utils.castView(view, R.id.rl_search_type, "field 'rlSearchType'",
				RelativeLayout.class);
		view2131755854 = view;
		// Both rows call the same target.onClick(View), so the fragment must tell them apart by
		// the view passed in as p0.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_post_type, "field 'rlPostType' and method 'onClick'");
		target.rlPostType = Utils.castView(view, R.id.rl_post_type, "field 'rlPostType'", RelativeLayout.class);
		view2131755857 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.bgPopup = Utils.findRequiredView(source, R.id.view_bg_popup, "field 'bgPopup'");
		target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'",
				EmptyView.class);

		// Arrays are read once at bind time from the source view's Resources, so they match the
		// configuration active when binding happened.
		Resources res = source.getResources();
		target.postTypes = res.getStringArray(R.array.post_type);
		target.searchTypes = res.getStringArray(R.array.search_type);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind fails here instead of dereferencing listener views that were already
		// cleared.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.llChoose = null;
		target.llChoose2 = null;
		target.swipeLayout = null;
		target.recyclerView = null;
		target.textSearchType = null;
		target.textPostType = null;
		target.rlSearchType = null;
		target.rlPostType = null;
		target.bgPopup = null;
		target.emptyView = null;

		// Removing the listeners drops the anonymous classes that capture target, so the views no
		// longer reach the fragment.
		view2131755854.setOnClickListener(null);
		view2131755854 = null;
		view2131755857.setOnClickListener(null);
		view2131755857 = null;

		this.target = null;
	}
}
