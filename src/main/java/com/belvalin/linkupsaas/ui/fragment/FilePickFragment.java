/*
 * Browses a directory tree one level per fragment and returns the path of a chosen file.
 * newInstance packs the path and an optional filter into arguments, and onCreate unpacks them.
 * onCreateView binds the views and fills the list once from listFiles. Tapping a folder pushes a
 * new instance for that folder, with the same filter, onto the back stack. Tapping a file sets the
 * activity's result to that path and finishes it.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.filter.CompositeFilter;
import com.belvalin.linkupsaas.filter.HiddenFilter;
import com.belvalin.linkupsaas.ui.activity.FilePickActivity;
import com.belvalin.linkupsaas.utils.FileComparator;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 一级目录的文件列表：点文件夹进入下一级（加入返回栈），点文件返回其路径
 */
public class FilePickFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same strings.
     */
    private static final String ARG_PATH = "arg_path";
    private static final String ARG_FILTER = "arg_filter";

    @BindView(R.id.text_path)
    TextView textPath;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_empty)
    TextView textEmpty;

    /**
     * path is the directory shown, and filter is the caller's extra filter or null. files is the
     * sorted listing and also the adapter's data, so a click position indexes it directly.
     */
    String path;
    CompositeFilter filter;
    List<File> files;

    /**
     * @param filter 可为null，表示不过滤
     */
    public static FilePickFragment newInstance(String path, CompositeFilter filter) {
        FilePickFragment fragment = new FilePickFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        // Stored as a Serializable; onCreate casts it back to CompositeFilter, null included.
        args.putSerializable(ARG_FILTER, filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was made by newInstance: without arguments, getArguments() is null
        // and this line throws.
        path = getArguments().getString(ARG_PATH);
        filter = (CompositeFilter) getArguments().getSerializable(ARG_FILTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_pick, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        textPath.setText(path);
        files = listFiles();
        // An unreadable or empty directory gives an empty list, which shows the empty text
        // instead.
        textEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);

        QuickAdapter<File> adapter = new QuickAdapter<File>(R.layout.item_file_pick, files) {
            @Override
            protected void convert(BaseViewHolder holder, File file) {
                // Folders show the fixed folder label in place of a size; files show length()
                // formatted for the current locale.
                holder.setText(R.id.text_name, file.getName())
                        .setText(R.id.text_desc, file.isDirectory() ? "文件夹" : Formatter.formatFileSize(mContext, file.length()));
            }
        };
        adapter.setOnRecyclerViewItemClickListener((view, position) -> fileClick(files.get(position)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hidden entries are always left out; folders come first, then files, each by name.
     */
    private List<File> listFiles() {
        // HiddenFilter goes in first and the caller's filter, when given, after it; the
        // CompositeFilter built below combines them for listFiles.
        ArrayList<FileFilter> filters = new ArrayList<>();
        filters.add(new HiddenFilter());
        if (filter != null) {
            filters.add(filter);
        }
        List<File> list = new ArrayList<>();
        File[] array = new File(path).listFiles(new CompositeFilter(filters));
        // File.listFiles returns null when path is not a readable directory; that case yields an
        // empty list rather than an exception.
        if (array != null) {
            list.addAll(Arrays.asList(array));
        }
        Collections.sort(list, new FileComparator());
        return list;
    }

    private void fileClick(File file) {
        // The child fragment gets the same filter, so filtering applies at every level. Replacing
        // R.id.container and adding to the back stack lets Back return to this listing.
        if (file.isDirectory()) {
            // FilePickActivity.backClick pops one level per back-stack entry.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, newInstance(file.getPath(), filter))
                    .addToBackStack(null)
                    .commit();
        } else {
            // The chosen file's path goes back under FilePickActivity.RESULT_FILE_PATH, and the
            // hosting activity closes.
            getActivity().setResult(Activity.RESULT_OK,
                    new Intent().putExtra(FilePickActivity.RESULT_FILE_PATH, file.getPath()));
            getActivity().finish();
        }
    }
}
