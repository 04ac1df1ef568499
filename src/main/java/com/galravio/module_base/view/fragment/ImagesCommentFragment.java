/*
 * Dialog that slides up from the bottom and shows an image set's comments. onCreateView embeds the
 * comment list through PageUtils and wires the send button, and onStart pins the window to the
 * bottom at full width. sendComment checks login and non-empty text, then posts the comment with
 * type 3. On success it clears the input and posts "refreshData" over EventBus, which
 * CommentFragment handles by reloading its first page.
 */
package com.galravio.module_base.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 图集评论弹窗
 * 上方是图集的评论列表(/module_comment/CommentFragment)，下方是评论输入框和发送按钮
 */
public class ImagesCommentFragment extends DialogFragment {
    //图集ID
    private String resourceId;
    //图集标题
    private String title;

    private EditText imagesComment_edComment;
    private TextView imagesComment_send;

    /**
     * resourceId serves as ownerId both for the embedded list and for each sent comment. title is
     * optional and is sent only when non-empty.
     */
    public ImagesCommentFragment(String resourceId, String title) {
        this.resourceId = resourceId;
        this.title = title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area; the rest of the look comes from
        // R.style.DialogTheme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images_comment, container, false);
        imagesComment_edComment = view.findViewById(R.id.imagesComment_edComment);
        imagesComment_send = view.findViewById(R.id.imagesComment_send);
        imagesComment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        //评论列表，和其他详情页面一样通过 PageUtils 添加
        Map<String, String> map = new HashMap<>();
        // These keys match CommentFragment's @Autowired fields ownerId and type. Type 3 must equal
        // the type used in sendComment, so the list shows the same kind of comments that are sent.
        map.put("pageType", "CommentFragment");
        map.put("ownerId", resourceId);
        map.put("type", "3");
        // The list is added with the child fragment manager, so it belongs to this dialog and is
        // removed along with it.
        PageUtils.getInstance().selectFragment(getActivity(), getChildFragmentManager(), R.id.imagesComment_list_Layout, map);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //底部弹出，宽度铺满
        Window window = getDialog().getWindow();
        // These settings are applied in onStart, after the dialog has been created, so the
        // gravity, animation and size reach its window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.main_menu_animStyle);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 发送评论，需要登录且内容不为空；type 3 图集评论
     */
    private void sendComment() {
        // If the user is not logged in, the login page opens and nothing is sent; the typed text
        // stays in the box.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            return;
        }
        // Text that is empty after trimming is rejected with a toast.
        if (imagesComment_edComment.getText().toString().trim().length() <= 0) {
            Toast.makeText(getActivity(), "不能发送空评论", Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed text is sent. userId comes from the shared preferences and is the empty
        // string if none is stored.
        Map<String, Object> map = new HashMap<>();
        map.put("content", imagesComment_edComment.getText().toString().trim());
        //图集ID
        map.put("ownerId", resourceId);
        //用户ID
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        //3  图集评论
        map.put("type", "3");
        if (title != null && title.length() > 0) {
            map.put("title", title);
        }
        Log.d("ImagesCommentFragment", "发送评论 参数 content --> " + imagesComment_edComment.getText().toString().trim());
        Log.d("ImagesCommentFragment", "发送评论 参数 ownerId --> " + resourceId);
        Log.d("ImagesCommentFragment", "发送评论 接口 Api.SendComment --> " + Api.SendComment);
        OkhttpUtils.getInstener().doPostJson(Api.SendComment, map, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                Log.d("ImagesCommentFragment", "发送评论 成功 --> " + response);
                // The answer can arrive after the dialog has left its activity. In that case
                // getActivity is null and the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                Map<String, Object> data = GsonUtils.getInstance().fromJson(response);
                // The cast expects status as a Double. A value of 0 means success; any other value
                // shows the server's desc text.
                if (((double) data.get("status")) == 0) {
                    Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                    imagesComment_edComment.setText("");
                    //通知评论列表刷新
                    CommentStatusEB commentStatusEB = new CommentStatusEB();
                    commentStatusEB.setCommentStatus("refreshData");
                    // Every registered CommentFragment receives this and reloads page 1, including
                    // the one embedded above.
                    EventBus.getDefault().post(commentStatusEB);
                } else {
                    Toast.makeText(getActivity(), (String) data.get("desc"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A network failure is only logged; no toast is shown and the input keeps its
                // text.
                Log.d("ImagesCommentFragment", "发送评论 失败 --> " + e);
            }
        });
    }
}
