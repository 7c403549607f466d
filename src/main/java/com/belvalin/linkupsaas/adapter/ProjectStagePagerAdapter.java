/*
 * Supplies one StageFragment per stage to a view pager, passing each fragment its stage, its page
 * index and the shared isCharge flag.
 */
package com.belvalin.linkupsaas.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvalin.linkupsaas.model.task.Stage;
import com.belvalin.linkupsaas.ui.fragment.StageFragment;

import java.util.List;

public class ProjectStagePagerAdapter extends FragmentStatePagerAdapter {
    List<Stage> stages;
    boolean isCharge;

    public ProjectStagePagerAdapter(FragmentManager fm, List<Stage> stages, boolean isCharge) {
        super(fm);
        this.stages = stages;
        this.isCharge = isCharge;
    }

    @Override
    public Fragment getItem(int position) {
        return StageFragment.newInstance(stages.get(position),position,isCharge);
    }

    @Override
    public int getCount() {
        return stages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all fragments on
        // notifyDataSetChanged, so edits to the stages list show up.
        return POSITION_NONE;
    }
}
