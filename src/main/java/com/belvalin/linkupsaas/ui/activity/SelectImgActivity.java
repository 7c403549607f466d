/*
 * Lets the user pick up to nine images from device albums in a grid, or take a photo, and returns
 * the choice to the caller under the "images" extra. onCreate first rebuilds the selection from
 * any images passed in, then builds the album list and the grid, then wires listeners that read
 * that selection. mChosenImgMap is the one record of what is chosen: grid taps, the preview
 * screen's result and a camera shot all edit it, and finishWithResult copies its values into
 * mChosenList. showImgs holds the current album's images, led by a camera tile while the
 * all-images album is shown.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.AlbumAdapter;
import com.belvalin.linkupsaas.adapter.ImageChooseAdapter;
import com.belvalin.linkupsaas.model.image.AlbumBean;
import com.belvalin.linkupsaas.model.image.ImageBean;
import com.belvalin.linkupsaas.utils.CommonUtil;
import com.belvalin.linkupsaas.utils.ImageFetcher;
import com.belvalin.linkupsaas.utils.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 选择图片
 */
public class SelectImgActivity extends BaseActivity {

    /**
     * Request code for the preview screen; onActivityResult applies its deselections and may
     * finish from there.
     */
    public static final int ACTIVITY_PREVIEW = 1;

    private final String TAG = SelectImgActivity.class.getSimpleName();
    private final int MAX_IMAGE_SIZE = 9;
    /**
     * Map key for a fresh camera shot; when this entry is present, finishWithResult returns it
     * alone.
     */
    private final String KEY_TAKE_PHOTO = "takePhoto";

    ///////////////////// 控件部分 /////////////////////
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.text_album_name)
    TextView textAlbumName;
    @BindView(R.id.text_send)
    TextView textSend;
    @BindView(R.id.text_preview)
    TextView textPreview;
    @BindView(R.id.rl_send)
    RelativeLayout rlSend;
    @BindView(R.id.rl_album)
    RelativeLayout rlAlbum;

    /////////////////////// 业务变量 /////////////////////////////
    private PopupWindow popupAlbumList;
    private List<ImageBean> allImgs; //全部图片集合
    private List<ImageBean> showImgs;//显示的图片集合（切换相册时会改变）
    public List<ImageBean> mChosenList;     // 已选的图片数据源
    public HashMap<String, ImageBean> mChosenImgMap = new HashMap<>();// 已选的图片Map
    public List<AlbumBean> albums;           // 相册列表
    private ImageChooseAdapter mAdapter;
    private int maxSize; //选择的最多图片数
    private int takePhotoSize; //拍照数量


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_img);
        ButterKnife.bind(this);
        initDataFromIntent(getIntent());
        initView();
        initListener();
    }

    private void initDataFromIntent(Intent intent) {
        // Unchecked cast of the caller's list. A missing extra gives an empty list, and this same
        // list object is later cleared and refilled as the result.
        mChosenList = (List<ImageBean>) intent.getSerializableExtra("images");
        if (null == mChosenList) {
            mChosenList = new ArrayList<>();
        } else {
            for (int i = 0; i < mChosenList.size(); i++) {
                ImageBean imageItem = mChosenList.get(i);
                if (imageItem.imageId == null) {
                    // Passed-in images without an imageId get numbered keys, so two of them become
                    // takeImg0 and takeImg1 and leave takePhotoSize at 2; all preloaded entries
                    // count toward the limit.
                    mChosenImgMap.put("takeImg" + (takePhotoSize++), imageItem);
                } else {
                    mChosenImgMap.put(imageItem.imageId, imageItem);
                }
            }
        }
        maxSize = MAX_IMAGE_SIZE;
    }

    private void initView() {
        albums = new ArrayList<>();
        albums.addAll(ImageFetcher.getInstance(this).getAlbumList(false));

        allImgs = new ArrayList<>();
        allImgs.addAll(ImageFetcher.getInstance(this).getImagesList(false));
        //添加一个 全部图片 相册
        AlbumBean allAlbum = new AlbumBean();
        allAlbum.albumName = "全部图片";
        allAlbum.imageList = allImgs;
        allAlbum.count = allImgs.size();
        albums.add(0, allAlbum);

        showImgs = new ArrayList<>();
        showImgs.addAll(albums.get(0).imageList);
        ImageBean image = new ImageBean();
        // type 1 marks the camera tile, which has no imageId; the item click handler checks this
        // type before it touches the selection.
        image.type = 1;

        showImgs.add(0, image);

        textAlbumName.setText(albums.get(0).getAlbumName());

        mAdapter = new ImageChooseAdapter(this, showImgs);
        gridView.setAdapter(mAdapter);

    }

    /**
     * 事件监听
     */
    private void initListener() {
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes showImgs directly, so index 0 is the camera tile only while the
            // all-images album is shown.
            ImageBean item = showImgs.get(position);
            if (item.type == 1) {
                checkCameraPermission(501);
            } else {
                if (item.select) {
                    item.select = false;
                    mChosenImgMap.remove(item.imageId);
                } else {
                    // The limit applies only when adding: with nine entries already in the map, a
                    // tenth tap shows a toast and leaves the item unselected, while deselecting
                    // always goes through.
                    if (mChosenImgMap.size() >= maxSize) {
                        UIUtil.showToastShort(SelectImgActivity.this, "最多选择" + maxSize + "张图片");
                        return;
                    }
                    item.select = true;
                    mChosenImgMap.put(item.imageId, item);
                }
                // The label shows the chosen count over the limit, for example 发送(3/9) after three
                // picks.
                String sendText = "发送(" + mChosenImgMap.size() + "/" + maxSize + ")";
                textSend.setText(sendText);
                mAdapter.notifyDataSetChanged();
            }
        });

        rlAlbum.setOnClickListener(view -> showPopupWindow(view));

        textPreview.setOnClickListener(view -> {
            if (mChosenImgMap.values().size() > 0) {
                Intent intent = new Intent(SelectImgActivity.this, PreviewImgSimpleActivity.class);
                // The preview gets a new ArrayList of the map's values and starts at position 0;
                // with nothing chosen the tap does nothing.
                intent.putExtra("images", new ArrayList<>(mChosenImgMap.values()));
                intent.putExtra("more_size", maxSize);
                intent.putExtra("position", 0);
                startActivityForResult(intent, ACTIVITY_PREVIEW);
            }
        });

        rlSend.setOnClickListener(view -> finishWithResult());
        // Set once here so the label counts any images passed in before the first tap.
        textSend.setText("发送(" + mChosenImgMap.size() + "/" + maxSize + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_PREVIEW) {
            // Returning early on cancel also skips the super call at the end of this method.
            if (resultCode == RESULT_CANCELED) {
                return;
            }
            List<ImageBean> list = (List<ImageBean>) data.getSerializableExtra("choose_img_list");

            // A null or empty list changes nothing, but a RESULT_FIRST_USER result still finishes
            // below.
            if (null != list && list.size() > 0) {
                for (ImageBean item : list) {
                    // Only images deselected in the preview are removed. One passed in without an
                    // imageId sits under a takeImg key, so it is found by its path. The matching
                    // grid items are cleared too, and the camera tile is skipped because its
                    // imageId is null.
                    if (!item.select) {
                        if (item.imageId != null) {
                            mChosenImgMap.remove(item.imageId);
                        } else {
                            for (Iterator<ImageBean> chosen = mChosenImgMap.values().iterator(); chosen.hasNext(); ) {
                                ImageBean image = chosen.next();
                                if (image.imageId == null && image.sourcePath.equals(item.sourcePath)) chosen.remove();
                            }
                        }
                        for (ImageBean showItem : showImgs) {
                            if (showItem.type != 1 && showItem.imageId.equals(item.imageId)) {
                                showItem.select = false;
                            }
                        }
                    }
                }
                String sendText = "发送(" + mChosenImgMap.size() + "/" + maxSize + ")";
                textSend.setText(sendText);
                mAdapter.notifyDataSetChanged();
            }
            // Checked after the deselections are applied, so the list sent back already leaves
            // them out.
            if (resultCode == RESULT_FIRST_USER) {
                //预览点击“发送” 结束activity并回传
                finishWithResult();
            }
        } else if (requestCode == 401 && resultCode == RESULT_OK) {
            // takePhotoPath is not declared in this class; without an SD card or a path the result
            // is ignored.
            if (CommonUtil.isSDCardExist() && null != takePhotoPath) {
                ImageBean item = new ImageBean();
                item.setSourcePath(takePhotoPath);
                item.select = true;
                //单图
                mChosenImgMap.clear();
                mChosenImgMap.put(KEY_TAKE_PHOTO, item);
                finishWithResult();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 完成，传递数据
     */
    void finishWithResult() {
        Intent intent = new Intent();
        // With a camera shot, the list holds only the photo. Otherwise the
        // list is rebuilt from the map in HashMap iteration order, not in the order the images
        // were picked.
        if (null != mChosenImgMap.get(KEY_TAKE_PHOTO)) {
            mChosenList.clear();
            mChosenList.add(mChosenImgMap.get(KEY_TAKE_PHOTO));
        } else {
            mChosenList.clear();
            for (ImageBean item : mChosenImgMap.values()) {
                mChosenList.add(item);
            }
        }

        intent.putExtra("images", (Serializable) mChosenList);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * 相册选择器
     */
    final void showPopupWindow(View v) {
        // Inflated against rlAlbum for its layout params but not attached; the popup is built
        // again each time it opens.
        View popWinView = LayoutInflater.from(this).inflate(R.layout.pop_album_list, rlAlbum, false);
        ListView lv_albums = (ListView) popWinView.findViewById(R.id.lv_albums);

        AlbumAdapter ad = new AlbumAdapter(this, albums);
        lv_albums.setAdapter(ad);
        lv_albums.setOnItemClickListener((parent, itemView, position, id) -> {
            showImgs.clear();
            showImgs.addAll(albums.get(position).imageList);
            // Only the all-images album at position 0 gets the camera tile back, so in other
            // albums grid positions map straight to images.
            if (position == 0) {
                ImageBean image = new ImageBean();
                image.type = 1;
                showImgs.add(0, image);
            }

            mAdapter.notifyDataSetChanged();
            textAlbumName.setText(albums.get(position).albumName);
            gridView.setSelection(0);
            popupAlbumList.dismiss();
        });

        int[] widthAndHeight = UIUtil.getWidthAndHeight(this);
        // The height is the second value from UIUtil.getWidthAndHeight less three anchor heights,
        // for example 1920 - 3 * 96 = 1632.
        popupAlbumList = new PopupWindow(popWinView, ViewGroup.LayoutParams.MATCH_PARENT, widthAndHeight[1] - v.getHeight() * 3, true);
        popupAlbumList.setOutsideTouchable(true);
        //设置popLayout出现和消失动画
        popupAlbumList.setAnimationStyle(R.style.PopupAlbumAnimation);
        //设置popLayout背景色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupAlbumList.setBackgroundDrawable(dw);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // y is the anchor's top minus the popup height, so the list opens just above the anchor
        // view.
        popupAlbumList.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupAlbumList.getHeight());
    }
}
