/*
 * Hosts ImageGridFragment over the whole content area and forwards camera requests to whichever
 * CameraInterface has been registered through setCameraInterface.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.belvalin.linkupsaas.ui.fragment.ImageGridFragment;

/**
 * 显示所有图片的页面
 */
public class ImageGridActivity extends BaseActivity {

    private static final String TAG = "ImageGridActivity";

    public interface CameraInterface {
        void openCamera();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tag lookup skips adding when the fragment manager has already restored the fragment
        // after recreation, so it is not added twice.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, new ImageGridFragment(), TAG);
            ft.commit();
        }

    }

    /**
     * Set through setCameraInterface; openCamera does nothing while this is null.
     */
    CameraInterface cameraInterface;

    public void setCameraInterface(CameraInterface cameraInterface) {
        this.cameraInterface = cameraInterface;
    }

    @Override
    public void openCamera() {
        if (cameraInterface != null)
            cameraInterface.openCamera();
    }
}
