/*
 * Reads the device's images from MediaStore, groups them into albums by bucket id and attaches
 * thumbnail paths, running the work as an AsyncTask. doInBackground rebuilds the cached lists and
 * onPostExecute passes them to the registered AlbumInterface. The album map, the image list and
 * the thumbnail map are shared instance state, reused and refilled on each build. The static
 * hasBuildAlbumList flag lets later calls skip the rebuild.
 */
package com.belvalin.linkupsaas.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.belvalin.linkupsaas.model.image.AlbumBean;
import com.belvalin.linkupsaas.model.image.ImageBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取本地相册数据
 */
public class ImageFetcher extends AsyncTask<Object, Object, Object> {

    private final String TAG = getClass().getName();
    private Context mContext;

    /**
     * Insertion-ordered, so albums appear in the order in which their newest image is first met in
     * the date-sorted query.
     */
    private LinkedHashMap<String, AlbumBean> mAlbumMap = new LinkedHashMap<>();
    private List<AlbumBean> mAlbumBeanList = new ArrayList<>();

    private LinkedHashMap<String, String> mThumbnailMap = new LinkedHashMap<>();

    private List<ImageBean> mImageBeanList = new ArrayList<>();

    private AlbumInterface albumInterface;
    /**
     * Static, so a completed build is reused by later calls until a refresh is requested.
     */
    static boolean hasBuildAlbumList = false;
    private static ImageFetcher instance;

    private ImageFetcher() {
    }

    private ImageFetcher(Context c) {
        mContext = c;
    }

    /**
     * The context from the first call is kept; later contexts are ignored once the instance
     * exists.
     */
    public static ImageFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageFetcher.class) {
                instance = new ImageFetcher(context);
            }
        }
        return instance;
    }

    /**
     * 全部图片集合
     *
     * @param refresh 是否刷新
     * @return 图片列表
     */
    public List<ImageBean> getImagesList(boolean refresh) {
        // Every call clears the select flags, so callers always get the list with nothing
        // selected.
        if (refresh || !hasBuildAlbumList) {
            buildAlbumList();
        }
        for (ImageBean imageBean : mImageBeanList) {
            imageBean.select = false;
        }
        return mImageBeanList;
    }

    /**
     * 获取专辑集合
     *
     * @param refresh 是否刷新
     * @return 专辑列表
     */
    public List<AlbumBean> getAlbumList(boolean refresh) {


        if (refresh || !hasBuildAlbumList) {
            buildAlbumList();
        }
        // Refills the same list object, so callers holding an earlier result see it change.
        mAlbumBeanList.clear();
        Iterator<Map.Entry<String, AlbumBean>> itr = mAlbumMap.entrySet().iterator();
        Map.Entry<String, AlbumBean> entry;
        while (itr.hasNext()) {
            entry = itr.next();
            mAlbumBeanList.add(entry.getValue());
        }
        return mAlbumBeanList;
    }

    /**
     * 构建相册集合
     */
    private void buildAlbumList() {
        Cursor cur = null;
        // Reset before the query so that if it throws, the next call retries the build instead of
        // trusting a half-filled cache.
        hasBuildAlbumList = false;
        mAlbumMap.clear();
        mImageBeanList.clear();
        try {
            long startTime = System.currentTimeMillis();
            // Thumbnails are loaded first so each image below can look up its thumbnail by id.
            getThumbnail();

            // 得到一个游标
            String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
            // Sorted by modification date, newest first, so both the full list and each album's
            // list run from newest to oldest.
            cur = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");

            if (cur != null && cur.moveToFirst()) {
                int photoIDIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketDisplayNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int bucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
                do {
                    String path0 = cur.getString(photoPathIndex);
                    int index1 = -1;
                    int index2 = -1;
                    if (!TextUtils.isEmpty(path0)) {
                        index1 = path0.lastIndexOf("/");
                        index2 = path0.lastIndexOf(".");
                    }
                    // Skips rows with an empty path, no dot, a dot before the last slash, or a
                    // blank name. Example: "/sdcard/a.b/photo" has its dot before the last slash,
                    // and "/sdcard/ .jpg" has only a space between them. The continue jumps to
                    // moveToNext, so the cursor still advances.
                    if (TextUtils.isEmpty(path0) || index2 < 0 || index2 < index1
                            || path0.substring(index1 + 1, index2).replaceAll(" ", "").length() <= 0) {
                        L.e(TAG, "出现了异常图片的地址");
                        continue;
                    }
                    String _id = cur.getString(photoIDIndex);
                    String path = cur.getString(photoPathIndex);
                    String bucketName = cur.getString(bucketDisplayNameIndex);
                    String bucketId = cur.getString(bucketIdIndex);

                    // An album is created the first time its bucket id appears and takes that
                    // row's display name.
                    AlbumBean bucket = mAlbumMap.get(bucketId);
                    if (bucket == null) {
                        bucket = new AlbumBean();
                        mAlbumMap.put(bucketId, bucket);
                        bucket.imageList = new ArrayList<>();
                        bucket.albumName = bucketName;
                    }
                    bucket.count++;

                    ImageBean imageBeanItem = new ImageBean();
                    imageBeanItem.setImageId(_id);
                    imageBeanItem.setSourcePath(path);
                    imageBeanItem.setThumbnailPath(mThumbnailMap.get(_id));
                    bucket.getImageList().add(imageBeanItem);
                    mImageBeanList.add(imageBeanItem);
                } while (cur.moveToNext());
            }
            hasBuildAlbumList = true;
            long endTime = System.currentTimeMillis();
            L.d(ImageFetcher.class.getName(), "use time: " + (endTime - startTime) + " ms");
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * 获取缩略图
     */
    private void getThumbnail() {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
            cursor = mContext.getContentResolver().query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cursor != null) {
                getThumbnailColumnData(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void getThumbnailColumnData(Cursor cur) {
        if (cur.moveToFirst()) {
            int image_idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                int image_id = cur.getInt(image_idColumn);
                String image_path = cur.getString(dataColumn);
                // Keys are the image id as a decimal string, the same form as the _ID string read
                // in buildAlbumList, so the two lookups line up.
                mThumbnailMap.put("" + image_id, image_path);
            } while (cur.moveToNext());
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // params[0] must be a Boolean. With true, both calls below rebuild, so the query runs
        // twice; with false, it runs at most once.
        Boolean refresh = (Boolean) params[0];
        getImagesList(refresh);
        return getAlbumList(refresh);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // albumInterface must be set before execute, or this call fails on the UI thread.
        albumInterface.getAlbumCallback(mAlbumBeanList);
        albumInterface.getImageCallback(mImageBeanList);
    }

    public void setAlbumInterface(AlbumInterface albumInterface) {
        this.albumInterface = albumInterface;
    }

    public interface AlbumInterface {
        void getAlbumCallback(List<AlbumBean> albumList);

        void getImageCallback(List<ImageBean> images);

    }
}
