/*
 * Displays one zoomable image in a PhotoView, using an image URL, a thumbnail URL and an optional
 * file name that newInstance puts in the fragment arguments and onCreate reads back. When the view
 * is created it first looks for a file of that name in the PathUtil image directory. If that file
 * exists it is loaded directly; otherwise the image URL is fetched through Glide, the thumbnail
 * URL is shown first, and the progress bar is hidden once the request succeeds or fails.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.PathUtil;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class ImageFragment extends Fragment {

    private static final String IMAGE_URL = "images";
    private static final String THUMB_URL = "thumbs";
    private static final String FILE_NAME = "file_name";

    @BindView(R.id.image)
    PhotoView image;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private String imageUrl;
    private String thumbUrl;
    private String fileName;

    /**
     * Passes a null file name, so fragments made this way skip the local file check and always
     * load from the URL.
     */
    public static ImageFragment newInstance(String url, String thumbUrl) {
        return newInstance(url,thumbUrl,null);
    }

    public static ImageFragment newInstance(String url,String thumbUrl,String fileName) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, url);
        args.putString(THUMB_URL, thumbUrl);
        args.putSerializable(FILE_NAME, fileName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString(IMAGE_URL);
            thumbUrl = getArguments().getString(THUMB_URL);
            fileName = getArguments().getString(FILE_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        ButterKnife.bind(this, view);

        File file = null;
        // A local path is built only when PathUtil.success is true and a file name was given;
        // otherwise file stays null and the network branch runs.
        if (PathUtil.success && fileName != null) {
             file = new File(PathUtil.getInstance().getImagePath() + "/"+fileName);
        }

        if (file != null && file.exists()) {
            // The local load has no listener, so the spinner is hidden up front rather than when
            // the load completes.
            progressBar.setVisibility(View.GONE);
            Glide.with(getContext()).load(file).crossFade().into(image);
        } else {
            Glide
                    .with(getContext())
                    .load(imageUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false leaves the failure to Glide's default handling; the
                            // listener only hides the spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .thumbnail(Glide.with(getContext())
                            .load(thumbUrl))
                    .crossFade()
                    .into(image);
        }
        return view;
    }
}
