/*
 * Lets the user compose a post of text plus either up to six images or a single video, then
 * uploads it as one multipart request. The select buttons open bottom menus that lead either to
 * the camera or to ImagePicker, and every result lands in the shared fileList. Each selection also
 * switches between the horizontal image strip and the single video preview, hiding the other
 * selector so images and video are never mixed. commitFact turns the text and fileList into form
 * fields and per-file name/path maps, posts them through OkhttpUtils, and drives a progress dialog
 * from the upload callbacks. On success it reports an integral task and closes the screen.
 */
package com.galravio.module_fact;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.king.view.circleprogressview.CircleProgressView;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.litePalTable.IntegralTask;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.net.OnUpFileListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.IntegralTaskUtils;
import com.galravio.module_base.utils.WeChatPresenter;
import com.galravio.module_fact.adapter.FactFileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePal;

@Route(path = "/module_fact/UpFactActivity")
public class UpFactActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TextView upFact_back;
    private ImageView upFact_commit;
    private EditText upFact_textMsg;
    private RecyclerView upFact_fileList;
    private LinearLayout upFact_selectImg;
    private SimpleDraweeView upFact_file_video_pic;
    private ImageView upFact_file_video_delete;
    private RelativeLayout upFact_file_video_layout;
    private WeChatPresenter weChatPresenter;
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on MAKE_VIDEO with
     * RESULT_OK.
     */
    private final int MAKE_PHOTO = 1;
    private final int TAKE_PHOTO = 2;
    private final int MAKE_VIDEO = 3;
    private final int TAKE_VIDEO = 4;
    /**
     * Single list shared by the strip adapter (same instance), the pickers (passed as the last
     * selection) and commitFact. It holds either images or one video.
     */
    private ArrayList<ImageItem> fileList = new ArrayList<>();
    private FactFileListAdapter factFileListAdapter;
    private LinearLayout upFact_selectVideo;
    /**
     * Set the moment a selector menu opens, not when a pick completes. commitFact reads it to
     * choose type 1 or 2 whenever fileList is non-empty.
     */
    private boolean isImages = false;    //  当前上传的文件是否为图片，默认不是图片
    private MessageDialog progressDialog; //  上传文件提示框
    /**
     * Assigned only when the dialog binds its custom view, so it can be null while upload progress
     * arrives; onUpFileing checks for that.
     */
    private CircleProgressView circleProgressView;  //  上传进度条
    private TextView upFact_title;          // 标题栏

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_up_fact;
    }

    @Override
    protected void initView() {
        upFact_back = findViewById(R.id.upFact_back);
        upFact_back.setOnClickListener(this);
        upFact_commit = findViewById(R.id.upFact_commit);
        upFact_commit.setOnClickListener(this);
        upFact_textMsg = findViewById(R.id.upFact_textMsg);
        upFact_fileList = findViewById(R.id.upFact_fileList);
        upFact_selectImg = findViewById(R.id.upFact_selectImg);
        upFact_selectImg.setOnClickListener(this);
        upFact_selectVideo = findViewById(R.id.upFact_selectVideo);
        upFact_selectVideo.setOnClickListener(this);
        upFact_file_video_pic = findViewById(R.id.upFact_file_video_pic);
        upFact_file_video_delete = findViewById(R.id.upFact_file_video_delete);
        upFact_file_video_delete.setOnClickListener(this);
        upFact_file_video_layout = findViewById(R.id.upFact_file_video_layout);
        upFact_title = findViewById(R.id.upFact_title);
        // Title is the "发布" prefix followed by the shared app string for this content kind.
        upFact_title.setText("发布" + AppResource.AppString.fact_data_name);
        // Horizontal layout so selected images show as one scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        upFact_fileList.setLayoutManager(linearLayoutManager);
        // The adapter gets the same fileList instance, so the removal callback below edits exactly
        // the data it displays.
        factFileListAdapter = new FactFileListAdapter(this, fileList);
        factFileListAdapter.setOnItemRemoveListener(new FactFileListAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemove(int position) {
                // Removes from the list before notifying, so the adapter sees the new size. Once
                // the last image is gone, the strip hides and both selectors return.
                fileList.remove(position);
                factFileListAdapter.notifyItemRemoved(position);
                if (fileList.size() <= 0) {
                    upFact_fileList.setVisibility(View.GONE);
                    upFact_selectImg.setVisibility(View.VISIBLE);
                    upFact_selectVideo.setVisibility(View.VISIBLE);
                }
            }
        });
        upFact_fileList.setAdapter(factFileListAdapter);

        // Presenter handed to every ImagePicker.withMulti call below.
        weChatPresenter = new WeChatPresenter();
    }

    @Override
    public void onClick(View v) {
        // Separate checks on the view id; each clickable view matches exactly one branch.
        if (v.getId() == R.id.upFact_back) {
            finish();
        }
        if (v.getId() == R.id.upFact_commit) {
            commitFact();
        }
        if (v.getId() == R.id.upFact_selectImg) {
            selectImage();
        }
        if (v.getId() == R.id.upFact_selectVideo) {
            selectVideo();
        }
        if (v.getId() == R.id.upFact_file_video_delete) {
            // Removes the single video, hides its preview and shows both selectors again so either
            // kind can be chosen next.
            fileList.clear();
            upFact_selectImg.setVisibility(View.VISIBLE);
            upFact_selectVideo.setVisibility(View.VISIBLE);
            upFact_file_video_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 确认上传有料文件
     */
    private void commitFact() {
        // Refuses to post only when there are no files and the trimmed text is empty, so "   "
        // alone counts as empty.
        if (fileList.size() == 0 && upFact_textMsg.getText().toString().trim().length() <= 0) {
            Toast.makeText(UpFactActivity.this, "整点料再发布吧~", Toast.LENGTH_SHORT).show();
        } else {
            //                    提示正在上传
            progressDialog = MessageDialog.build(this).setTitle("上传中...").setMessage(null).setCustomView(R.layout.kzdialog_progress_layout, new MessageDialog.OnBindView() {
                @Override
                public void onBind(MessageDialog dialog, View view) {
                    circleProgressView = view.findViewById(R.id.kzDialog_ProgressDialog_Layout);
                }
            }).setOkButton("确定", new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    return true;
                }
            }).setCancelable(false);
            progressDialog.show();
            // Plain form fields sent next to the files. Content is added only when the trimmed
            // text is non-empty.
            Map<String, String> map = new HashMap<>();
            if (upFact_textMsg.getText().toString().trim().length() > 0) {
                map.put("data[content]", upFact_textMsg.getText().toString().trim());
                Log.d("UpFactActivity", "发布有料 确认发布 参数 content --> " + upFact_textMsg.getText().toString().trim());
            }
            //  设置上传数据类型
            if (fileList.size() == 0) {
                //  上传数据无图片只有文字
                map.put("data[type]", "0");
                Log.d("UpFactActivity", "发布有料 确认发布 参数 type --> 0");
            } else if (isImages) {
                //  上传数据含有图片
                map.put("data[type]", "1");
                Log.d("UpFactActivity", "发布有料 确认发布 参数 type --> 1");
            } else {
                //  上传数据含有视频
                map.put("data[type]", "2");
                Log.d("UpFactActivity", "发布有料 确认发布 参数 type --> 2");
            }
            // User id from the shared preferences, defaulting to an empty string when absent.
            map.put("data[userId]", BaseApp.userSP.getString("userId", ""));
            List<Map<String, Object>> fileDataList = new ArrayList<>();
            // Builds one map per item with fileName and filePath. The name comes from the document
            // name behind the item's Uri, or else from the last segment of its path.
            for (int i = 0; i < fileList.size(); i++) {
                Map<String, Object> fileData = new HashMap<>();
                try {
                    // Content Uris from the picker usually resolve to a display name. Items built
                    // from a plain path, such as the camera video, fall through to the path
                    // branch.
                    if (DocumentFile.fromSingleUri(UpFactActivity.this, fileList.get(i).getUri()).getName() != null) {
                        fileData.put("fileName", DocumentFile.fromSingleUri(UpFactActivity.this, fileList.get(i).getUri()).getName());
                        fileData.put("filePath", fileList.get(i).getUri());
                        Log.d("UpFactActivity", "发布有料 确认发布 文件名 DocumentFile.fromSingleUri --> " + DocumentFile.fromSingleUri(UpFactActivity.this, fileList.get(i).getUri()).getName());
                    } else {
                        //  添加上传文件，文件名
                        String fileName = fileList.get(i).getPath();
                        // Last path segment as the name, e.g. "/dir/factVideo.mp4" gives
                        // "factVideo.mp4".
                        String[] split = fileName.split("/");
                        fileData.put("fileName", split[split.length - 1]);
                        fileData.put("filePath", fileList.get(i).getPath());
                        Log.d("UpFactActivity", "发布有料 确认发布 文件名 split[split.length - 1] --> " + split[split.length - 1]);
                    }
//                    上传文件重命名
                    String upName = (String) fileData.get("fileName");
                    if (upName.equals("Logo.jpg")) {
                        fileData.put("fileName", "fact_img.jpg");
                    }
                    Log.d("UpFactActivity", "发布有料 文件类型 --> " + fileList.get(i).getMimeType());
                    // Adds an extension from the MIME subtype when the name has none or a
                    // different one, unless the name already ends in "jpg". Examples: "IMG_1" with
                    // "image/png" becomes "IMG_1.png"; "a.jpeg" with "image/png" becomes
                    // "a.jpeg.png"; "clip.mp4" with "video/mp4" stays as is.
                    String[] bySpot = upName.split("\\.");
                    if (fileList.get(i).getMimeType() != null && fileList.get(i).getMimeType().length() > 0) {
                        String mimeType = fileList.get(i).getMimeType();
                        // A MIME string of literally "null" is treated like a missing type, so the
                        // name is left untouched.
                        if (!mimeType.equals("null")) {
                            String[] splitType = mimeType.split("/");
                            if (bySpot.length > 1) {
                                if (!bySpot[bySpot.length - 1].equals("jpg")) {
                                    if (!(bySpot[bySpot.length - 1].equals(splitType[splitType.length - 1]))) {
                                        upName = upName + "." + splitType[splitType.length - 1];
                                    }
                                }
                            } else {
                                upName = upName + "." + splitType[splitType.length - 1];
                            }
                            Log.d("UpFactActivity", "发布有料 要上传的文件名 --> " + upName);
                            // Overwrites the fileName entry whenever a usable MIME type exists,
                            // replacing any earlier value in the map.
                            fileData.put("fileName", upName);
                        }
                    }
                    // Added inside the try, so an item whose name lookup or split throws is logged
                    // and left out of the upload.
                    fileDataList.add(fileData);
                } catch (Exception e) {
                    Log.d("UpFactActivity", "生成要上传的文件集合 异常 --> " + e, e);
                }
            }
            Log.d("UpFactActivity", "发布有料 确认发布 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("UpFactActivity", "发布有料 确认发布 文件长度 fileDataList.size() --> " + fileDataList.size());
            Log.d("UpFactActivity", "发布有料 确认发布 接口 Api.Fact_UpFact --> " + Api.Fact_UpFact);
            // Sends the form fields and file list in one call. The first listener handles the
            // server response; the second reports upload progress and file-level failures.
            OkhttpUtils.getInstener().upLoadFiles(UpFactActivity.this, Api.Fact_UpFact, map, fileDataList,
                    new OnNetListener() {
                        @Override
                        public void OnSuccess(String result) {
                            // Dismissed first on both outcomes, so the non-cancelable dialog never
                            // stays up after a response.
                            progressDialog.doDismiss();
                            Log.d("UpFactActivity", "发布有料 确认发布 成功 --> " + result);
                            // The reply is parsed into a generic map. The cast below assumes the
                            // numeric status arrives as a Double, and 0 means success.
                            Map<String, Object> re = GsonUtils.getInstance().fromJson(result);
                            if ((double) re.get("status") == 0) {
                                Toast.makeText(UpFactActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                // Looks up the locally stored integral task with module_id "4". If
                                // one exists, the first match is reported through
                                // IntegralTaskUtils before the screen closes.
                                List<IntegralTask> integralTaskList = LitePal.where("module_id = ?", "4").find(IntegralTask.class);
                                if (integralTaskList != null && integralTaskList.size() > 0) {
                                    IntegralTask integralTask = integralTaskList.get(0);
                                    IntegralTaskUtils.add(UpFactActivity.this.me, integralTask.getTask_id(), "", "发布有料", "发布有料", false, "", "");
                                }
                                finish();
                            } else {
                                // A non-zero status shows the server's desc text and keeps the
                                // screen open, so the user can retry.
                                Toast.makeText(UpFactActivity.this, (String) re.get("desc"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void OnFailed(Exception e) {
                            progressDialog.doDismiss();
                            // A network failure only closes the dialog and logs; the composed post
                            // stays on screen.
                            Log.d("UpFactActivity", "发布有料 确认发布 失败 --> " + e);
                        }
                    }, new OnUpFileListener() {
                        @Override
                        public void onUpFileing(int progress) {
                            Log.d("UpFactActivity", "发布有料 文件上传 进度 --> " + progress);
                            if (circleProgressView != null) {
                                // Receives the progress value from the upload and passes it to the
                                // circular view once that view is bound.
                                circleProgressView.setProgress(progress);
                            }
                        }

                        @Override
                        public void onUpFileFailed(Exception e) {
                            Log.d("UpFactActivity", "发布有料 文件上传 失败 --> " + e);
                        }
                    });
        }
    }

    /**
     * 选择发布有料图片
     */
    private void selectImage() {
        // Marks image mode before the user picks anything.
        isImages = true;
        // With six items already in the list the menu is not shown; six is also the picker's
        // maximum.
        if (fileList.size() >= 6) {
            Toast.makeText(UpFactActivity.this, "最多只能选择 6 张图片", Toast.LENGTH_SHORT).show();
        } else {
            String[] items = new String[]{"拍照", "从相册选择"};
            BottomMenu.show(UpFactActivity.this, items, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    if (text.equals("拍照")) {
                        openCamera();
                    } else {
                        // Album picker limited to six images from getImgMimeTypes. It is seeded
                        // with the current list, so its result is the complete new selection.
                        ImagePicker.withMulti(weChatPresenter)//指定presenter
                                .setMaxCount(6)//多选最大数
                                .setColumnCount(4)//每行数量
                                .setOriginal(true)
                                .mimeTypes(getImgMimeTypes())
                                .setSelectMode(1)
                                .setDefaultOriginal(false)
                                .setPreviewVideo(true)
                                .showCamera(false)
                                .showCameraOnlyInAllMediaSet(false)
                                .setPreview(true)
                                .setVideoSinglePick(true)
                                .setSinglePickWithAutoComplete(true)
                                .setSinglePickImageOrVideoType(true)
                                .setMaxVideoDuration(30 * 1000)
                                .setMinVideoDuration(3 * 1000)
                                .setSingleCropCutNeedTop(true)
                                .setLastImageList(fileList)
                                .setShieldList(null)
                                .pick(UpFactActivity.this, new OnImagePickCompleteListener2() {
                                    @Override
                                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                                        // Replaces the whole list with the picker's result rather
                                        // than appending. If nothing comes back, the list is left
                                        // empty.
                                        fileList.clear();
                                        if (items != null && items.size() > 0) {
                                            fileList.addAll(items);
                                            upFact_fileList.setVisibility(View.VISIBLE);
                                            // Hides the video selector so a post cannot hold
                                            // images and a video together.
                                            upFact_selectVideo.setVisibility(View.GONE);
                                        }
                                        factFileListAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onPickFailed(PickerError pickerError) {

                                    }
                                });
                    }
                }
            });
        }
    }

    //  拍摄照片
    private void openCamera() {
        // The current time in milliseconds as a suffix gives each photo file a distinct name.
        String fileName = "factImg" + TimeUtils.getNowMills();
        //  拍照选取
        ImagePicker.takePhoto(UpFactActivity.this, fileName, false, new OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> list) {
                log("拍照返回的条目数 --> " + list.size());
                if (list != null && list.size() > 0) {
                    // Unlike the album path, a camera shot is appended, and only the first
                    // returned item is used.
                    fileList.add(list.get(0));
                    upFact_fileList.setVisibility(View.VISIBLE);
                    upFact_selectVideo.setVisibility(View.GONE);
                }
                factFileListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 选择本地图片–——跳转系统相册
     */
    private void openSystemAlbum() {
        // Opens the system gallery only when both storage permissions are granted; otherwise it
        // requests the missing ones.
        if (checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Returns true only when every given permission is granted; an empty argument list returns
     * true.
     */
    @Override
    public boolean checkPermissions(String... permissions) {
        boolean flag = true;
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(UpFactActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 动态获取权限
     */
    private void getPermissions(String... permissions) {
        List<String> nullPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!(ActivityCompat.checkSelfPermission(UpFactActivity.this, permissions[i]) == PackageManager.PERMISSION_GRANTED)) {
                nullPermissions.add(permissions[i]);
            }
        }
        String[] per = new String[nullPermissions.size()];
        for (int i = 0; i < nullPermissions.size(); i++) {
            per[i] = nullPermissions.get(i);
        }
        // Runtime requests exist only from API 23 on. Nothing is requested when every permission
        // is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (per.length > 0) {
                ActivityCompat.requestPermissions(UpFactActivity.this, per, 123);
            }
        }
    }

    //  选择视频
    private void selectVideo() {
        // Marks video mode, so a non-empty fileList is posted with type 2.
        isImages = false;
        String[] items = new String[]{"相机", "从相册选择"};
        BottomMenu.show(UpFactActivity.this, items, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                if (text.equals("相机")) {
                    openCameraGetVideo();
                } else {
                    // Album picker limited to one item of the types in getVideoMimeTypes, between
                    // 3 s and 30 s long.
                    ImagePicker.withMulti(weChatPresenter)//指定presenter
                            .setMaxCount(1)//多选最大数
                            .setColumnCount(4)//每行数量
                            .setOriginal(true)
                            .mimeTypes(getVideoMimeTypes())
                            .setSelectMode(1)
                            .setDefaultOriginal(false)
                            .setPreviewVideo(true)
                            .showCamera(false)
                            .showCameraOnlyInAllMediaSet(false)
                            .setPreview(true)
                            .setVideoSinglePick(true)
                            .setSinglePickWithAutoComplete(true)
                            .setSinglePickImageOrVideoType(true)
                            .setMaxVideoDuration(30 * 1000)
                            .setMinVideoDuration(3 * 1000)
                            .setSingleCropCutNeedTop(true)
                            .setLastImageList(fileList)
                            .setShieldList(null)
                            .pick(UpFactActivity.this, new OnImagePickCompleteListener2() {
                                @Override
                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                    // Clears any images and hides the strip before showing the
                                    // video preview. The preview uses the picked item's Uri for
                                    // its picture.
                                    fileList.clear();
                                    upFact_fileList.setVisibility(View.GONE);
                                    if (items != null && items.size() > 0) {
                                        fileList.addAll(items);
                                        upFact_file_video_layout.setVisibility(View.VISIBLE);
                                        upFact_file_video_pic.setImageURI(items.get(0).getUri());
                                        upFact_selectImg.setVisibility(View.GONE);
                                    }
                                    // Keeps the hidden strip's adapter in step with the cleared
                                    // list.
                                    factFileListAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onPickFailed(PickerError pickerError) {

                                }
                            });
                }
            }
        });
    }

    //  调用相机拍摄视频
    private void openCameraGetVideo() {
        // Recording needs camera and storage permissions; if any is missing they are requested and
        // nothing is launched.
        if (checkPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);   //  激活系统相机录制视频
            // Creates the target directory if needed. The concatenation below assumes FactVideo
            // ends with a path separator.
            File file = new File(FilePath.FactVideo);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Fixed file name, so each recording replaces the previous factVideo.mp4.
            File videoFile = new File(FilePath.FactVideo + "factVideo.mp4");
            // The camera app gets a content Uri from FileProvider. The authority is the package
            // name plus ".provider", which has to match the provider declared for the app.
            Uri fromFile = FileProvider.getUriForFile(me, AppUtils.getAppPackageName() + ".provider", videoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
            // Quality 0 asks for low quality; the duration limit is 30 seconds.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
            startActivityForResult(intent, MAKE_VIDEO);
        } else {
            getPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 调用系统相册选择视频
     */
    private void openSystemGetVideo() {
        getSDPermissions();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, TAKE_VIDEO);
    }

    /**
     * 拍摄视频后回调处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful recording is handled. It is stored as an item with the fixed path and
        // "video/mp4", so commitFact names it from the path ("factVideo.mp4") and leaves the
        // extension as is.
        if (requestCode == MAKE_VIDEO && resultCode == RESULT_OK) {
//            求始视频路径
            try {
                ImageItem  videoItem = new ImageItem();
                // Reads the returned Uri before adding the item. If the data or its Uri is null,
                // the exception is caught and fileList is left unchanged.
                Log.d("UpFactActivity", "调用系统相机拍摄视频回调 --> " + data.getData().toString());
                videoItem.setPath(FilePath.FactVideo + "factVideo.mp4");
                videoItem.setMimeType("video/mp4");
                fileList.add(videoItem);
                upFact_fileList.setVisibility(View.GONE);
                upFact_file_video_layout.setVisibility(View.VISIBLE);
                upFact_file_video_pic.setImageURI(data.getData());
                upFact_selectImg.setVisibility(View.GONE);
                // Both selectors hide; only the video delete button brings them back.
                upFact_selectVideo.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.d("UpFactActivity", "调用系统相机拍摄视频 异常 --> " + e);
            }
        }
    }

    /**
     * 快速得到sd卡的部分权限
     */
    public void getSDPermissions() {
        // Requests both storage permissions on API 23+ without first checking whether they are
        // already granted.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(UpFactActivity.this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 123);
        }
    }

    /**
     * Allowed album types for image mode, passed to the picker's mimeTypes filter.
     */
    public Set<MimeType> getImgMimeTypes() {
        Set<MimeType> mMineTypeSet = new HashSet<>();
        mMineTypeSet.add(MimeType.JPEG);
        mMineTypeSet.add(MimeType.PNG);
        mMineTypeSet.add(MimeType.GIF);
        mMineTypeSet.add(MimeType.BMP);
        mMineTypeSet.add(MimeType.WEBP);
        mMineTypeSet.add(MimeType.MPEG);
        return mMineTypeSet;
    }

    /**
     * Allowed album types for video mode.
     */
    public Set<MimeType> getVideoMimeTypes() {
        Set<MimeType> mMineTypeSet = new HashSet<>();
        mMineTypeSet.add(MimeType.MP4);
        mMineTypeSet.add(MimeType.AVI);
        mMineTypeSet.add(MimeType.MKV);
        mMineTypeSet.add(MimeType.WEBM);
        mMineTypeSet.add(MimeType.TS);
        mMineTypeSet.add(MimeType.QUICKTIME);
        mMineTypeSet.add(MimeType.THREEGPP);
        return mMineTypeSet;
    }

    /**
     * Only delegates to the base class; no extra cleanup is done here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
