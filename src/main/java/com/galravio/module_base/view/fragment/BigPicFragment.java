/*
 * One zoomable page of the image viewer. newsInstance puts the URL into the fragment arguments,
 * and onCreateView reads it back, sets up the PhotoView and loads the image through the
 * ImageLoader singleton.
 */
package com.galravio.module_base.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galravio.module_base.R;
import com.galravio.module_base.view.MyWidgetView.img.PhotoView;

/**
 * description: 大图浏览 单张图片页面(可缩放)，由 PlayImagesActivity、BigPicActivity 的 ViewPager 使用
 */
public class BigPicFragment extends Fragment {
    private PhotoView bigPicFragment_pic;
    //图片地址
    private String picUrl = "";

    /**
     * The URL goes through the arguments rather than a field, so it can be read back when the
     * system recreates the fragment with its saved arguments.
     */
    public static Fragment newsInstance(String url) {
        BigPicFragment bigPicFragment = new BigPicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("picUrl", url);
        bigPicFragment.setArguments(bundle);
        return bigPicFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_big_pic, container, false);
        bigPicFragment_pic = view.findViewById(R.id.bigPicFragment_pic);
        // Without arguments, picUrl stays the empty string and nothing is loaded below.
        if (getArguments() != null) {
            picUrl = getArguments().getString("picUrl", "");
        }
        bigPicFragment_pic.enable();
        bigPicFragment_pic.setMaxScale(3F);
        bigPicFragment_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4,
        // and IN_SAMPLE_INT lets the loader decode at a reduced sample size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        Log.d("BigPicFragment", "要加载的图片地址 --> " + picUrl);
        //只加载网络图片
        if (picUrl.contains("http")) {
            // The check is a substring test: both http and https addresses pass, while a local
            // path such as /storage/a.jpg is skipped.
            ImageLoader.getInstance().displayImage(picUrl, bigPicFragment_pic, options);
        }
        return view;
    }
}
