/*
 * Binds a ProjectsFragment layout to the fragment's fields, loads its type and importance label
 * and colour arrays, and connects two filter rows to popup methods. Unlike the post binding, each
 * row calls a separate no-argument method, so no view has to be passed along. The constructor must
 * run on the UI thread with the fragment's root view. unbind nulls every view field, detaches both
 * listeners and clears target, so it can run only once.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

public class ProjectsFragment_ViewBinding<T extends com.belvalin.linkupsaas.ui.fragment.ProjectsFragment>
		implements Unbinder {
	/**
	 * Fragment being bound; a null value means unbind has already run.
	 */
	protected T target;

	/**
	 * Project-type row, kept so unbind can clear its listener.
	 */
	private View view2131755860;

	/**
	 * Importance-type row, kept for the same reason.
	 */
	private View view2131755612;

	@UiThread
	public ProjectsFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.llChoose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'llChoose'",
				LinearLayout.class);
		target.llChoose2 = Utils.findRequiredViewAsType(source, R.id.ll_choose2, "field 'llChoose2'",
				LinearLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
				RecyclerView.class);
		target.textProjectType = Utils.findRequiredViewAsType(source, R.id.text_project_type,
				"field 'textProjectType'", TextView.class);
		target.imageImportance = Utils.findRequiredViewAsType(source, R.id.image_importance,
				"field 'imageImportance'", ImageView.class);
		target.textImportance = Utils.findRequiredViewAsType(source, R.id.text_importance,
				"field 'textImportance'", TextView.class);
		// The description string names both the field and the click method, so a failed lookup
		// reports both.
		view = Utils.findRequiredView(source, R.id.rl_project_type,
				"field 'rlProjectType' and method 'showLeftPopup'");
		target.rlProjectType = Utils.castView(view, R.id.rl_project_type, "field 'rlProjectType'",
				RelativeLayout.class);
		view2131755860 = view;
		// A click on the project-type row opens the left popup; the importance row below opens the
		// right one.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.showLeftPopup();
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_importance_type,
				"field 'rlImportanceType' and method 'showRightPopup'");
		target.rlImportanceType = Utils.castView(view, R.id.rl_importance_type, "field 'rlImportanceType'",
				RelativeLayout.class);
		view2131755612 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.showRightPopup();
			}
		});
		target.bgPopup = Utils.findRequiredView(source, R.id.view_bg_popup, "field 'bgPopup'");
		// loadingView is bound as a plain View because no concrete type is required.
		target.loadingView = Utils.findRequiredView(source, R.id.load, "field 'loadingView'");
		target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'",
				EmptyView.class);

		// String labels come from getStringArray and colour values from getIntArray. The two
		// colour arrays are separate resources, so their lengths are set only by the resource
		// files.
		Resources res = source.getResources();
		target.projectTypes = res.getStringArray(R.array.project_type);
		target.importanceTypes = res.getStringArray(R.array.importance_all);
		target.colors = res.getIntArray(R.array.importance_color);
		target.colorsAll = res.getIntArray(R.array.importance_color_all);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Guard against unbinding twice, since the listener views below would already be null.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.llChoose = null;
		target.llChoose2 = null;
		target.recyclerView = null;
		target.textProjectType = null;
		target.imageImportance = null;
		target.textImportance = null;
		target.rlProjectType = null;
		target.rlImportanceType = null;
		target.bgPopup = null;
		target.loadingView = null;
		target.emptyView = null;

		// Clears the listeners that capture target, so the rows stop holding the fragment.
		view2131755860.setOnClickListener(null);
		view2131755860 = null;
		view2131755612.setOnClickListener(null);
		view2131755612 = null;

		this.target = null;
	}
}
