/*
 * Sends the inviter's invitation code for the current user. Blank input is rejected on the device.
 * Otherwise userId and the code are posted, and the server's desc is shown as a toast whatever the
 * status. When status is 0, the input is cleared and a String event is posted on the default
 * EventBus.
 */
package com.galravio.module_mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入邀请码：填写邀请人的邀请码(Api.User_RelationInviter)，成功后回到"我的邀请码"
 */
public class InputInvitationCodeFragment extends Fragment {
    private static final String TAG = "InputInvitationCode";

    private EditText input_invitation_code_edit;
    private TextView input_invitation_code_commit;

    /**
     * A no-argument factory that simply returns a new instance without any arguments bundle.
     */
    public static InputInvitationCodeFragment newsInterface() {
        return new InputInvitationCodeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_invitation_code, container, false);
        input_invitation_code_edit = view.findViewById(R.id.input_invitation_code_edit);
        input_invitation_code_commit = view.findViewById(R.id.input_invitation_code_commit);
        input_invitation_code_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitCode();
            }
        });
        return view;
    }

    /**
     * 提交邀请码
     */
    private void commitCode() {
        String code = input_invitation_code_edit.getText().toString().trim();
        // The code is trimmed before this check, so spaces alone count as empty.
        if (code.length() == 0) {
            Toast.makeText(getActivity(), "请输入邀请码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", BaseApp.userSP.getString("userId", ""));
        params.put("invitationCode", code);
        Log.d(TAG, "填写邀请码 参数 --> " + params);
        Log.d(TAG, "填写邀请码 接口 Api.User_RelationInviter --> " + Api.User_RelationInviter);
        OkhttpUtils.getInstener().doPostJson(Api.User_RelationInviter, params, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d(TAG, "填写邀请码 成功 --> " + result);
                try {
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(result);
                    // Uses the application context BaseApp.mContext rather than getActivity() to
                    // show the toast.
                    Toast.makeText(BaseApp.mContext, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                    // The status is cast to Double before comparing with 0. On a non-zero status,
                    // the entered code stays in the field.
                    if ((Double) map.get("status") == 0) {
                        input_invitation_code_edit.setText("");
                        //回到 我的邀请码
                        EventBus.getDefault().post("000");
                    }
                } catch (Exception e) {
                    Log.d(TAG, "填写邀请码 解析异常 --> " + e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A network failure is only logged, with no message to the user.
                Log.d(TAG, "填写邀请码 失败 --> " + e);
            }
        });
    }
}
