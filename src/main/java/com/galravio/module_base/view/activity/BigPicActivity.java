/*
 * Shows one or more images from the comma-separated "pics" intent extra full screen and lets the
 * user download the one in view. initView binds the three views and then calls initData. initData
 * builds a ViewPager of BigPicFragment pages when there is more than one path, or uses the single
 * PhotoView when there is one, hiding the PhotoView in the multi-image case. The save button reads
 * the same pics array, picks the current page or the only path, and passes paths containing "http"
 * to savePic. savePic keeps saveDialog up from the start of the download until success, failure or
 * a thrown exception dismisses it.
 */
package com.galravio.module_base.view.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnDownloadListener;
import com.galravio.module_base.view.MyWidgetView.img.PhotoView;
import com.galravio.module_base.view.MyWidgetView.img.SingleMediaScanner;
import com.galravio.module_base.view.fragment.BigPicFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * 大图浏览页
 */
public class BigPicActivity extends BaseAppCompatActivity {

    private PhotoView bigPic_pic;
    private ViewPager bigPic_picsViewpager;
    private Button bigPic_Save_pic;
    private String SAVE_PATH = "";
    /**
     * Assigned at the start of each savePic call and dismissed from that download's callbacks or
     * its catch block.
     */
    private TipDialog saveDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_pic;
    }

    @Override
    protected void initView() {
        bigPic_pic = findViewById(R.id.bigPic_pic);
        bigPic_picsViewpager = findViewById(R.id.bigPic_picsViewpager);
        bigPic_Save_pic = findViewById(R.id.bigPic_Save_pic);
        initData();
    }

    private void initData() {
        //原路径
        final String[] pics = getIntent().getStringExtra("pics").split(",");
        // pics comes from splitting the extra on commas, so "a.jpg,b.jpg" gives two entries and
        // takes this branch. A value with no comma gives one entry, and an empty extra gives one
        // empty entry, which goes to the single-image branch.
        if(pics.length>1){
            Log.d("BigPicActivity","要加载的图片地址 --> "+pics);
            bigPic_pic.setVisibility(View.GONE);
            bigPic_picsViewpager.setVisibility(View.VISIBLE);
            ArrayList<Fragment> list = new ArrayList<>();
            for (int i = 0; i < pics.length; i++) {
                list.add(BigPicFragment.newsInstance(pics[i]));
            }
            FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(getSupportFragmentManager());
            adapter.setData(list);
            bigPic_picsViewpager.setAdapter(adapter);
            // The "position" extra picks the starting page, defaulting to 0, the first image.
            bigPic_picsViewpager.setCurrentItem(getIntent().getIntExtra("position",0));
        }else{
            bigPic_pic.enable();
            bigPic_pic.setMaxScale(3);
            bigPic_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Memory and disk caching let a reopened image come from cache, and EXIF orientation
            // is applied. IN_SAMPLE_INT downsampling and RGB_565, at 2 bytes per pixel instead of
            // 4 for ARGB_8888, keep large images from taking too much bitmap memory.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            Log.d("BigPicActivity","要加载的图片地址 --> "+pics[0]);
            // Only paths containing "http" are loaded, so a path without it, such as a local file
            // path, leaves the view empty.
            if(pics[0].contains("http")||pics[0].contains("https")){
                ImageLoader.getInstance().displayImage(pics[0], bigPic_pic, displayImageOptions);
            }
            // In the single-image case, tapping the image closes the viewer.
            bigPic_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        bigPic_Save_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the page the ViewPager currently shows.
                if(pics.length>1){
                    // The same "http" test as for display applies, so saving a page whose path
                    // lacks it does nothing and shows no dialog.
                    if(pics[bigPic_picsViewpager.getCurrentItem()].contains("http")||pics[bigPic_picsViewpager.getCurrentItem()].contains("https")){
                        savePic(pics[bigPic_picsViewpager.getCurrentItem()]);
                    }
                }else{
                    if(pics[0].contains("http")||pics[0].contains("https")){
                        savePic(pics[0]);
                    }
                }
            }
        });
    }

    private void savePic(String picPath){
        saveDialog = WaitDialog.show(this,"正在保存...");
        try{
            String[] strings = picPath.split("\\.");
            Log.d("BigPicActivity","大图浏览 要保存的图片地址 --> "+picPath);
            Log.d("BigPicActivity","大图浏览 要保存的图片类型 --> "+strings[strings.length-1]);
            //以当前时间来命名
            String fileName = "Fact_"+System.currentTimeMillis()/1000+"."+strings[strings.length-1];
            // The file name is "Fact_" plus whole seconds plus that extension, e.g. 1234567 ms
            // gives "Fact_1234.png", written under FilePath.SaveImgPath.
            OkhttpUtils.getInstener().download(picPath, FilePath.SaveImgPath, fileName, new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    Log.d("BigPicActivity","大图浏览 保存图片 成功");
                    // The success toast and the SingleMediaScanner call happen only here, after a
                    // file object is handed back.
                    Toast.makeText(BigPicActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                    saveDialog.doDismiss();
                    new SingleMediaScanner(BigPicActivity.this, file);
                }

                @Override
                public void onDownloading(int progress) {
                    Log.d("BigPicActivity","大图浏览 保存图片 进度 --> "+progress);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    Log.d("BigPicActivity","大图浏览 保存图片 异常 --> "+e);
                    // A failed download only logs and closes the dialog, with no message to the
                    // user.
                    saveDialog.doDismiss();
                }
            });
        }catch (Exception e){
            // Catches anything thrown while building the name or starting the download, so the
            // wait dialog does not stay on screen.
            Log.d("BigPicActivity","大图浏览 保存图片 异常 --> "+e);
            saveDialog.doDismiss();
        }
    }
}
