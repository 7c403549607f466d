/*
 * Lets the user pick a local video from a three-column grid, or record a new one, and returns its
 * path and duration to the hosting ImageGridActivity. init registers this fragment as the
 * activity's camera callback, queries MediaStore once for all videos and binds them to the grid. A
 * tap on a video, or a successful recording read back in onActivityResult, ends in setResult,
 * which sets the activity's result and finishes it. Recording runs camera(), then the activity's
 * permission check, openCamera, the capture activity and finally onActivityResult.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.ui.activity.ImageGridActivity;
import com.belvalin.linkupsaas.utils.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频：列出本机视频，或拍摄一段；结果以 "path"（文件路径）和 "dur"（时长，毫秒）返回
 */
public class ImageGridFragment extends Fragment implements ImageGridActivity.CameraInterface {

    /**
     * Marks the capture request so that onActivityResult ignores results of other requests.
     */
    private static final int REQUEST_CODE_RECORD = 100;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_empty)
    TextView textEmpty;

    /**
     * activity is set in init before anything uses it. videos is both the query result and the
     * adapter's data, so a click position indexes it.
     */
    ImageGridActivity activity;
    List<VideoEntity> videos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_grid, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        activity = (ImageGridActivity) getActivity();
        // The activity's openCamera (after the camera permission is granted) comes back here.
        activity.setCameraInterface(this);
        videos = loadVideos();
        textEmpty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);

        QuickAdapter<VideoEntity> adapter = new QuickAdapter<VideoEntity>(R.layout.item_image_grid, videos) {
            @Override
            protected void convert(BaseViewHolder holder, VideoEntity video) {
                // duration is in milliseconds and formatElapsedTime wants seconds: 95000 ms
                // becomes 95 s, shown as 01:35.
                holder.setText(R.id.text_duration, DateUtils.formatElapsedTime(video.duration / 1000));
                Glide.with(mContext)
                        .load(new File(video.path))
                        .centerCrop()
                        .into((ImageView) holder.getView(R.id.image));
            }
        };
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            VideoEntity video = videos.get(position);
            // Same limit as other uploads (BaseActivity.getFileByUri).
            if (video.size > 100 * 1024 * 1024) {
                UIUtil.showToast(activity, R.string.file_is_not_greater_than_100_m);
                return;
            }
            setResult(video.path, video.duration);
        });
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 本机视频，最新的在前
     */
    private List<VideoEntity> loadVideos() {
        List<VideoEntity> list = new ArrayList<>();
        // The column order fixes the cursor indices read below: 0 is the path, 1 the duration and
        // 2 the size.
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the list empty; otherwise every row is read and the cursor is
        // closed after the last one.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoEntity video = new VideoEntity();
                video.path = cursor.getString(0);
                video.duration = cursor.getInt(1);
                video.size = cursor.getLong(2);
                list.add(video);
            }
            cursor.close();
        }
        return list;
    }

    @OnClick(R.id.rl_camera)
    public void camera() {
        // This only requests the permission check; the camera opens later through openCamera.
        activity.checkCameraPermission(BaseActivity.PERMISSION_CAMERA);
    }

    @Override
    public void openCamera() {
        try {
            // Started from the fragment, so the result comes to this fragment's onActivityResult
            // with REQUEST_CODE_RECORD. If no app can record, the toast shows instead.
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CODE_RECORD);
        } catch (ActivityNotFoundException e) {
            UIUtil.showToast(activity, "无法打开相机");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled recordings, other requests and results without a uri all stop here, and
        // nothing is returned.
        if (requestCode != REQUEST_CODE_RECORD || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        // The camera returns the recorded video's uri; its path and duration are read back.
        Uri uri = data.getData();
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null, null);
        if (cursor != null) {
            // Only the first row is used; if the uri yields no row, nothing is returned and the
            // picker stays open.
            if (cursor.moveToFirst()) {
                setResult(cursor.getString(0), cursor.getInt(1));
            }
            cursor.close();
        }
    }

    private void setResult(String path, int duration) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", path).putExtra("dur", duration));
        activity.finish();
    }

    /**
     * One MediaStore row: file path, duration in milliseconds and size in bytes.
     */
    static class VideoEntity {
        String path;
        int duration;
        long size;
    }
}
