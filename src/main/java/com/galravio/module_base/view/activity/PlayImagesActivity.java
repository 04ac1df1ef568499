/*
 * Shows a gallery, either one zoomable image or a swipeable pager of images, with a title, a
 * counter and caption line, and a save button. When a resource id arrives, initView posts a detail
 * request. Its success handler records a local view count, sets the collect and like icons,
 * rebuilds the comma-joined URL and caption lists and then calls loadData. Without an id, loadData
 * runs directly on the values from the intent. loadData splits those lists, builds the pages and
 * keeps nowShowIndex current for the save button. The collect and like taps check login first,
 * post a toggle request and flip the local flags only when the request succeeds.
 */
package com.galravio.module_base.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.eventBusBean.BrowseEB;
import com.galravio.module_base.Bean.litePalTable.BrowseTable;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnDownloadListener;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.DateUtil;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.MyWidgetView.img.PhotoView;
import com.galravio.module_base.view.MyWidgetView.img.SingleMediaScanner;
import com.galravio.module_base.view.fragment.BigPicFragment;
import com.galravio.module_base.view.fragment.ImagesCommentFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

@Route(path = "/module_base/PlayImagesActivity")
public class PlayImagesActivity extends BaseAppCompatActivity implements View.OnClickListener {

    // 图片url地址,多图由","隔开
    @Autowired
    public String imageUrls;

    /**
     * Encoded image bytes that are decoded with BitmapFactory into the single-image view; when
     * they are present the save button is hidden.
     */
    @Autowired
    public byte[] imageBitmap;

    @Autowired
    public String imagesTitle;

    /**
     * Zero-based page shown first when there are several images; it is not used when there is only
     * one image.
     */
    @Autowired
    public int position;

    //多图等多媒体信息描述
    private String imageSummarize = "";

    //保存图片地址
    private String SAVE_PATH = "";

    private PhotoView playImages_pic;
    private ViewPager playImages_picsViewpager;
    private Button playImages_Save_pic;
    private ImageView playImages_back;
    private TextView playImages_title;
    private TextView playImages_source;
    private TextView playImages_time;
    private TextView playImages_msg;
    private TextView playImages_edComment;
    private ImageView playImages_locateComment;
    private ImageView playImages_Collection;
    private ImageView playImages_Zan;

    /**
     * Detail object from the server, null until a detail request succeeds with status 0; loadData
     * and the comment buttons use it only after it is set.
     */
    private JSONObject data;
    /**
     * Index of the page on screen, written by the pager listener and read by the save button.
     */
    private int nowShowIndex = 0;

    // 文件id
    @Autowired
    public String resourceId;

    //评论发送栏
    private RelativeLayout playImages_sendComment_layout;

    /**
     * Local copy of the server's collect and like state for this resource, set from the detail
     * flags and flipped only after a toggle request succeeds.
     */
    private boolean isCollection = false;
    private boolean isZan = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_images;
    }

    /**
     * Binds the views and picks the data source: a non-empty resourceId fetches details from the
     * server and shows the comment bar; otherwise the imageUrls or imageBitmap from the intent are
     * shown directly, with no comment bar.
     */
    @Override
    protected void initView() {
        playImages_pic = findViewById(R.id.playImages_pic);
        playImages_picsViewpager = findViewById(R.id.playImages_picsViewpager);
        playImages_back = findViewById(R.id.playImages_back);
        playImages_back.setOnClickListener(this);
        playImages_Save_pic = findViewById(R.id.playImages_Save_pic);

        playImages_picsViewpager = findViewById(R.id.playImages_picsViewpager);
        playImages_title = findViewById(R.id.playImages_title);
        playImages_source = findViewById(R.id.playImages_source);
        playImages_time = findViewById(R.id.playImages_time);
        playImages_msg = findViewById(R.id.playImages_msg);

        playImages_edComment = findViewById(R.id.playImages_edComment);
        playImages_edComment.setOnClickListener(this);

        playImages_sendComment_layout = findViewById(R.id.playImages_sendComment_layout);
        playImages_locateComment = findViewById(R.id.playImages_locateComment);
        playImages_locateComment.setOnClickListener(this);

        playImages_Collection = findViewById(R.id.playImages_Collection);
        playImages_Collection.setOnClickListener(this);

        playImages_Zan = findViewById(R.id.playImages_Zan);
        playImages_Zan.setOnClickListener(this);

        // Shows the intent title at once; a successful detail load later replaces it with the
        // server title.
        playImages_title.setText(imagesTitle);

        if (resourceId != null && resourceId.length() > 0) {
            playImages_sendComment_layout.setVisibility(View.VISIBLE);
            initData();
        } else {
            playImages_sendComment_layout.setVisibility(View.GONE);
            loadData();
        }
    }

    /**
     * 加载图集详情
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("resourceId", resourceId);
        map.put("type", 3);
        // userId is added only when a non-empty one is stored, so an anonymous request carries
        // just resourceId and type.
        if (BaseApp.userSP.getString("userId", "") != null && BaseApp.userSP.getString("userId", "").length() > 0) {
            map.put("userId", BaseApp.userSP.getString("userId", ""));
        }
        Log.d("PlayImagesActivity", "获取图集详情 参数 resourceId --> " + resourceId);
        Log.d("PlayImagesActivity", "获取图集详情 参数 type --> " + 3 + "");
        Log.d("PlayImagesActivity", "获取图集详情 接口 Api.GetDetails --> " + Api.GetDetails);
        OkhttpUtils.getInstener().doPostJson(Api.GetDetails, map, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                // Clears any URLs passed in the intent, so the server's list replaces them instead
                // of being appended to them.
                imageUrls = "";
                log("获取图集详情 成功 -->" + response);
                try {
                    JSONObject responses = JSON.parseObject(response);
                    // Only status 0 is handled; any other status, or a parse error caught below,
                    // leaves the screen with the intent title and no images.
                    if (responses.getInteger("status") == 0) {
                        // The view is counted before the rest of the response is read, so it is
                        // recorded even if later parsing throws.
                        addBrowseNum();
                        data = responses.getJSONObject("data");

                        // A collectionFlag or loveFlag of "1" means the item is already collected
                        // or liked; any other value, or a missing key, shows the empty icon.
                        if (data.getString("collectionFlag") != null && data.getString("collectionFlag").equals("1")) {
                            isCollection = true;
                            playImages_Collection.setImageResource(R.mipmap.playnews_iscollection);
                        } else {
                            isCollection = false;
                            playImages_Collection.setImageResource(R.mipmap.playimages_collection);
                        }

                        if (data.getString("loveFlag") != null && data.getString("loveFlag").equals("1")) {
                            isZan = true;
                            playImages_Zan.setImageResource(R.mipmap.playnews_iszan);
                        } else {
                            isZan = false;
                            playImages_Zan.setImageResource(R.mipmap.playimages_zan);
                        }

                        // Builds two comma-joined lists with one entry per image, so index i in
                        // both refers to the same image. An empty or missing describe becomes "null".
                        // Example: items (a, "x") and (b, "") give imageUrls "a,b" and
                        // imageSummarize "x,null".
                        JSONArray atlasInfo = data.getJSONArray("atlasInfo");
                        if (atlasInfo != null && atlasInfo.size() > 0) {
                            for (int i = 0; i < atlasInfo.size(); i++) {
                                if (i != atlasInfo.size() - 1) {
                                    imageUrls = imageUrls + atlasInfo.getJSONObject(i).getString("url") + ",";
                                    if (!TextUtils.isEmpty(atlasInfo.getJSONObject(i).getString("describe"))){
                                        imageSummarize = imageSummarize + atlasInfo.getJSONObject(i).getString("describe") + ",";
                                    }else {
                                        imageSummarize = imageSummarize + "null,";
                                    }

                                } else {
                                    imageUrls = imageUrls + atlasInfo.getJSONObject(i).getString("url");
                                    if (!TextUtils.isEmpty(atlasInfo.getJSONObject(i).getString("describe"))){
                                        imageSummarize = imageSummarize + atlasInfo.getJSONObject(i).getString("describe");
                                    }else {
                                        imageSummarize = imageSummarize + "null";
                                    }
                                }
                            }
                            loadData();
                        } else {
                            // Fallback when atlasInfo is empty or missing: pathList holds plain
                            // URL strings with no captions, so imageSummarize stays empty and the
                            // caption line shows only the counter.
                            JSONArray imgs = responses.getJSONObject("data").getJSONArray("pathList");
                            for (int i = 0; i < imgs.size(); i++) {
                                if (i != imgs.size() - 1) {
                                    imageUrls = imageUrls + imgs.getString(i) + ",";
                                } else {
                                    imageUrls = imageUrls + imgs.getString(i);
                                }
                            }
                            loadData();
                        }
                    }
                } catch (Exception e) {
                    Log.d("PlayImagesActivity", "获取图集详情 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("PlayImagesActivity", "获取图集详情 失败 --> " + e);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The byte image goes into the single view; if URLs are also present, the branches below
        // still run and may hide or replace it.
        if (imageBitmap != null) {
            playImages_Save_pic.setVisibility(View.GONE);

            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBitmap, 0, imageBitmap.length);
            playImages_pic.setImageBitmap(bitmap);

        }

        // With no URLs, nothing below is set up, so the save button gets no click listener.
        if (imageUrls != null && !"".equals(imageUrls) && imageUrls.length() > 0) {

            String[] pics = imageUrls.split(",");

            // When imageSummarize is empty, split returns one empty element, which is why each
            // caption lookup first checks imageSummarize.length().
            final String[] summarizes = imageSummarize.split(",");

            // Example: imageUrls "a,b,c" gives three pages and the text "1/3", followed by the
            // first caption unless that caption is "null".
            if (pics.length > 1) {
                Log.d("BigPicActivity", "要加载的图片地址 --> " + pics);
                if (imageSummarize.length() > 0&&!"null".equals(summarizes[0])){
                    playImages_msg.setText(1 + "/" + pics.length + "  " + summarizes[0]);
                }else {
                    playImages_msg.setText(1 + "/" + pics.length);
                }
                playImages_pic.setVisibility(View.GONE);
                playImages_picsViewpager.setVisibility(View.VISIBLE);
                ArrayList<Fragment> fragmentList = new ArrayList<>();
                for (int i = 0; i < pics.length; i++) {
                    // One fragment per URL in list order, so a page index is also an index into
                    // pics and summarizes.
                    fragmentList.add(BigPicFragment.newsInstance(pics[i]));
                }
                FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(getSupportFragmentManager());
                adapter.setData(fragmentList);
                playImages_picsViewpager.setAdapter(adapter);

                // The counter is one-based, so position+1 is shown. For example, position 1 with
                // captions "x,null,y" shows "2/3" alone, because the second caption is "null". If
                // position is past the end of the caption list, the lookup throws and the catch
                // moves the pager to page 0.
                try {
                    playImages_picsViewpager.setCurrentItem(position);
                    nowShowIndex = position;
                    if (imageSummarize.length() > 0&&!"null".equals(summarizes[position])){
                        playImages_msg.setText(position+1 + "/" + pics.length + "  " + summarizes[position]);
                    }else {
                        playImages_msg.setText(position+1 + "/" + pics.length);
                    }
                } catch (Exception e) {
                    playImages_picsViewpager.setCurrentItem(0);
                }

                // Keeps nowShowIndex and the counter text in step with swipes; captions exist only
                // when built from atlasInfo, and in that case they line up with pics one to one.
                playImages_picsViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        nowShowIndex = position;
                        if (imageSummarize.length() > 0&&!"null".equals(summarizes[position])) {
                            playImages_msg.setText(position + 1 + "/" + pics.length + "  " + summarizes[position]);
                        }else {
                            playImages_msg.setText(position + 1 + "/" + pics.length);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                // Single-image mode: PhotoView zoom is switched on, with a maximum scale of 3 and
                // the image fitted to the center.
                playImages_pic.enable();
                playImages_pic.setMaxScale(3F);
                playImages_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The view is cleared before loading and the image is cached in memory and on
                // disk. EXIF orientation is applied, and decoding is downsampled by an integer
                // factor. RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(true)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                Log.d("BigPicActivity", "要加载的图片地址 --> " + pics[0]);
                // Only addresses containing "http" are passed to the loader; any other value
                // leaves the view as it was, for example still showing the byte image.
                if (pics[0].contains("http") || pics[0].contains("https")) {
                    ImageLoader.getInstance().displayImage(pics[0], playImages_pic, options);
                }

                if (imageSummarize.length() > 0&&!"null".equals(summarizes[0])){
                    playImages_msg.setText("1/1" + "  " + summarizes[0]);
                }else {
                    playImages_msg.setText("1/1");
                }

                // Tapping the single image closes the screen.
                playImages_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }

            // Saves the image currently shown: pics[nowShowIndex] in pager mode, or the only URL
            // otherwise. A URL without "http" shows a cannot-save toast instead of downloading.
            playImages_Save_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pics.length > 1) {
                        if (pics[nowShowIndex].contains("http") || pics[nowShowIndex].contains("https")) {
                            savePic(pics[nowShowIndex]);
                        } else {
                            Toast.makeText(PlayImagesActivity.this, "当前图片无法保存", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (pics[0].contains("http") || pics[0].contains("https")) {
                            savePic(pics[0]);
                        } else {
                            Toast.makeText(PlayImagesActivity.this, "当前图片无法保存", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        // Server fields replace the intent title and fill in the author and release date; on the
        // intent-only path data stays null and these views are left unchanged.
        if (data != null) {
            playImages_title.setText(data.getString("title"));
            playImages_source.setText(data.getString("author"));
            // The release time is passed as a string timestamp and formatted as year-month-day.
            playImages_time.setText(DateUtil.timeStamp2Date(String.valueOf(data.getString("releaseCreateTime")), "yyyy-MM-dd"));
        }
    }

    /**
     * 添加浏览量
     */
    private void addBrowseNum() {
        // Keeps one local row per resource id. An existing row gets its count raised by one and
        // its time refreshed through updateAll on the same newsid condition; for example, a count
        // of 4 becomes 5. Otherwise a new row starts at count 1.
        List<BrowseTable> browseTables = LitePal.where("newsid = ?", resourceId).find(BrowseTable.class);
        if (browseTables != null && browseTables.size() > 0) {
            BrowseTable browseTable = new BrowseTable();
            browseTable.setNum(browseTables.get(0).getNum() + 1);
            browseTable.setTime(System.currentTimeMillis());
            browseTable.updateAll("newsid = ?", resourceId);

        } else {
            BrowseTable browseTable = new BrowseTable();
            browseTable.setNewsId(resourceId);
            browseTable.setNum(1);
            browseTable.setTime(System.currentTimeMillis());
            if (!browseTable.save()) {
                Log.d("PlayNewsActivity", "数据保存失败");
            }
        }

        // Posts the resource id on the default EventBus so subscribers can react to the new view.
        BrowseEB browseEB = new BrowseEB();
        browseEB.setId(resourceId);
        EventBus.getDefault().post(browseEB);
    }

    /**
     * Downloads into FilePath.SaveImgPath as "Fact_", the current Unix time in seconds, and the
     * text after the URL's last dot; for ".../pic.jpg" that gives Fact_<seconds>.jpg. On success
     * it shows a toast and passes the file to SingleMediaScanner; failures are only logged.
     */
    private void savePic(String pic) {
        try {
            String parts[] = pic.split("\\.");
            Log.d("BigPicActivity", "大图浏览 要保存的图片地址 --> " + pic);
            Log.d("BigPicActivity", "大图浏览 要保存的图片类型 --> " + parts[parts.length - 1]);
            // Asks only for write access that is not yet granted; the download below starts right
            // after the request is made.
            getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            OkhttpUtils.getInstener().download(pic, FilePath.SaveImgPath, "Fact_" + System.currentTimeMillis() / 1000 + "." + parts[parts.length - 1], new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    Log.d("BigPicActivity", "大图浏览 保存图片 成功");
                    Toast.makeText(PlayImagesActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    new SingleMediaScanner(PlayImagesActivity.this, file);
                }

                @Override
                public void onDownloading(int progress) {
                    Log.d("BigPicActivity", "大图浏览 保存图片 进度 --> " + progress);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    Log.d("BigPicActivity", "大图浏览 保存图片 异常 --> " + e);
                }
            });
        } catch (Exception e) {
            Log.d("BigPicActivity", "大图浏览 保存图片 异常 --> " + e);
        }
    }

    @Override
    public void onClick(View view) {

        // Each id is tested in turn; since the ids differ, at most one branch runs per click.
        if (view.getId() == R.id.playImages_back) {
            PlayImagesActivity.this.finish();
        }

        // The comment field and the comment icon open the same comment sheet, and only after
        // details have loaded with a non-empty title.
        if (view.getId() == R.id.playImages_edComment) {
            if (resourceId != null && resourceId.length() > 0 && data != null && data.getString("title") != null && data.getString("title").length() > 0) {
                ImagesCommentFragment commentFragment = new ImagesCommentFragment(resourceId, data.getString("title"));
                commentFragment.show(me.getSupportFragmentManager(), "");
            }
        }

        if (view.getId() == R.id.playImages_locateComment) {
            if (resourceId != null && resourceId.length() > 0 && data != null && data.getString("title") != null && data.getString("title").length() > 0) {
                ImagesCommentFragment commentFragment = new ImagesCommentFragment(resourceId, data.getString("title"));
                commentFragment.show(me.getSupportFragmentManager(), "");
            }
        }

        if (view.getId() == R.id.playImages_Collection) {
            imagesCollection();
        }

        if (view.getId() == R.id.playImages_Zan) {
            imagesZan();
        }

    }

    /*
 * 图集详情 收藏图集
 * */
    private void imagesCollection() {
        // A user who is not logged in is sent to login and nothing is posted.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(PlayImagesActivity.this);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            map.put("sourceId", resourceId);
            Log.d("PlayImagesActivity", "图集详情 收藏 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("PlayImagesActivity", "图集详情 收藏 参数 resourceId --> " + resourceId);
            Log.d("PlayImagesActivity", "图集详情 收藏 接口 Api.News_Zan --> " + Api.News_Collection);
            OkhttpUtils.getInstener().doPostJson(Api.News_Collection, map, new OnNetListener() {
                @Override
                public void OnSuccess(String response) {
                    Log.d("PlayImagesActivity", "图集详情 收藏 成功 --> " + response);
                    Map<String, Object> maps = GsonUtils.getInstance().fromJson(response);
                    // The parsed status is unboxed as a double, so the map must hold it as a
                    // Double. On success the local state flips: collected becomes uncollected with
                    // a cancel toast, and the reverse shows a collected toast.
                    if ((double) maps.get("status") == 0) {
                        if (isCollection) {
                            Toast.makeText(PlayImagesActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            playImages_Collection.setImageResource(R.mipmap.playimages_collection);
                            isCollection = false;
                        } else {
                            Toast.makeText(PlayImagesActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            playImages_Collection.setImageResource(R.mipmap.playnews_iscollection);
                            isCollection = true;
                        }
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d("PlayImagesActivity", "图集详情 收藏 失败 --> " + e);
                }
            });
        }
    }

    /*
     * 图集详情 点赞
     * */
    private void imagesZan() {
        // Same login gate and request body as collecting, sent to the like endpoint.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(PlayImagesActivity.this);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            map.put("sourceId", resourceId);
            Log.d("PlayImagesActivity", "图集详情 点赞 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("PlayImagesActivity", "图集详情 点赞 参数 resourceId --> " + resourceId);
            Log.d("PlayImagesActivity", "图集详情 点赞 接口 Api.News_Zan --> " + Api.News_Zan);
            OkhttpUtils.getInstener().doPostJson(Api.News_Zan, map, new OnNetListener() {
                @Override
                public void OnSuccess(String response) {
                    Log.d("PlayImagesActivity", "图集详情 点赞 成功 --> " + response);
                    Map<String, Object> maps = GsonUtils.getInstance().fromJson(response);
                    // On success the like flag and icon flip, with no toast.
                    if ((double) maps.get("status") == 0) {
                        if (isZan) {
                            playImages_Zan.setImageResource(R.mipmap.playimages_zan);
                            isZan = false;
                        } else {
                            playImages_Zan.setImageResource(R.mipmap.playnews_iszan);
                            isZan = true;
                        }
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d("PlayImagesActivity", "图集详情 点赞 失败 --> " + e);
                }
            });
        }
    }


    //获取内存读写权限
    private void getPermissions(String... permissions) {
        // Collects the permissions that are not yet granted, so only those are requested.
        List<String> noGetPermission = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                noGetPermission.add(permissions[i]);
            }
        }
        String[] per = new String[noGetPermission.size()];
        for (int i = 0; i < noGetPermission.size(); i++) {
            per[i] = noGetPermission.get(i);
        }

        // Runtime requests apply only from API 23 (M); below that, permissions are granted at
        // install and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (per.length > 0) {
                ActivityCompat.requestPermissions(PlayImagesActivity.this, per, 123);
            }
        }
    }
}
