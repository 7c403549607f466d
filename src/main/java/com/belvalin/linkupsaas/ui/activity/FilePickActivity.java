/*
 * Hosts a folder browser for choosing a file. It starts under external storage or under a path
 * given by the intent, with an optional filter. Each folder is shown by a FilePickFragment in one
 * container; deeper folders are pushed onto the fragment back stack. currentPath mirrors the
 * folder on top of that stack and is saved across recreation together with startPath.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.filter.CompositeFilter;
import com.belvalin.linkupsaas.filter.PatternFilter;
import com.belvalin.linkupsaas.ui.fragment.FilePickFragment;
import com.belvalin.linkupsaas.utils.FileUtil;

import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class FilePickActivity extends BaseActivity {


    /**
     * Intent extra keys read by initArguments; the filter extra may hold either a Pattern or a
     * CompositeFilter.
     */
    public static final String ARG_START_PATH = "arg_start_path";
    public static final String ARG_FILTER = "arg_filter";
    public static final String ARG_CURRENT_PATH = "arg_current_path";
    public static final String ARG_TITLE = "arg_title";
    public static final String STATE_START_PATH = "state_start_path";
    private static final String STATE_CURRENT_PATH = "state_current_path";
    public static final String RESULT_FILE_PATH = "result_file_path";
    private static final int HANDLE_CLICK_DELAY = 150;
    private CompositeFilter filter;
    private String title;
    /**
     * Defaults to the external storage root; currentPath reads this value because field
     * initializers run in textual order.
     */
    private String startPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String currentPath = startPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_pick);
        // Intent arguments are read first so that saved state, when present, overrides the paths
        // they set.
        initArguments();
        // On recreation the FragmentManager restores the existing fragments, so a new one is added
        // only on a first start.
        if (savedInstanceState != null) {
            startPath = savedInstanceState.getString(STATE_START_PATH);
            currentPath = savedInstanceState.getString(STATE_CURRENT_PATH);
        } else {
            initFragment();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_START_PATH, startPath);
        outState.putString(STATE_CURRENT_PATH, currentPath);
    }


    /**
     * Set arguments, such as title, start path, filter, etc.
     */
    private void initArguments() {
        if (getIntent().hasExtra(ARG_FILTER)) {
            Serializable filterExtras = getIntent().getSerializableExtra(ARG_FILTER);

            // A bare Pattern is wrapped in a CompositeFilter holding one PatternFilter, so the
            // fragment always receives a CompositeFilter or null.
            if (filterExtras instanceof Pattern) {
                //create filter based on pattern
                ArrayList<FileFilter> filters = new ArrayList<>();
                filters.add(new PatternFilter((Pattern) filterExtras, false));

                filter = new CompositeFilter(filters);
            } else {
                filter = (CompositeFilter) filterExtras;
            }
        }

        if (getIntent().hasExtra(ARG_TITLE)) {
            title = getIntent().getStringExtra(ARG_TITLE);
        }


        // The start path is applied before the current-path extra because that extra is checked
        // against it.
        if (getIntent().hasExtra(ARG_START_PATH)) {
            startPath = getIntent().getStringExtra(ARG_START_PATH);
            currentPath = startPath;
        }

        if (getIntent().hasExtra(ARG_CURRENT_PATH)) {
            String path = getIntent().getStringExtra(ARG_CURRENT_PATH);
            // A current path outside the start path is ignored. For example, with a start of
            // "/storage/emulated/0", the path "/storage/emulated/0/Download" is accepted but
            // "/data" is not.
            if (path.startsWith(startPath)) {
                currentPath = path;
            }
        }
    }

    /**
     * Init the FilePickFragment for the current path
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FilePickFragment fragment = FilePickFragment.newInstance(currentPath, filter);
        fm.beginTransaction().add(R.id.container, fragment).commit();
    }

    /**
     * Show the fragment for the given path and add it to the activity's back stack.
     * This way the user can navigate back to previous fragments.
     */
    private void addFragmentToBackStack(String path) {
        FragmentManager fm = getSupportFragmentManager();
        FilePickFragment fragment = FilePickFragment.newInstance(path, filter);
        // Replacing the fragment and recording the step lets backClick pop back to the previous
        // folder.
        fm.beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void backClick(View view) {
        FragmentManager fm = getSupportFragmentManager();
        // With entries on the stack, back goes up one folder and trims the last segment from
        // currentPath to keep it matched to the shown fragment. With no entries, it falls through
        // to the default back handling.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            //cut the last segment off the current path in order to navigate back
            currentPath = FileUtil.cutLastSegmentOfPath(currentPath);
        } else {
            super.backClick(view);
        }
    }
}
