/*
 * Shows the users who entered the current user's invitation code. The list is requested once each
 * time the view is created. A status 0 reply with data replaces the shared dataList and refreshes
 * the adapter. After success, a parse error or a network failure alike, showNoValue decides
 * between the list and a placeholder image.
 */
package com.galravio.module_mine;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_mine.adapter.InvitationRecordRecAdapter;
import com.galravio.module_mine.bean.InvitationRecordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请记录：填写了我的邀请码的用户(Api.User_InviterList)
 */
public class InvitationRecordFragment extends Fragment {
    private static final String TAG = "InvitationRecordFragment";

    private RecyclerView invitation_record_rec;
    private ImageView invitation_record_noValue;

    /**
     * Handed to the adapter when it is built, and afterwards only cleared and refilled, never
     * reassigned. That is why notifyDataSetChanged is enough to show new rows.
     */
    private List<InvitationRecordBean.DataBean> dataList = new ArrayList<>();
    private InvitationRecordRecAdapter invitationRecordRecAdapter;

    public static InvitationRecordFragment newsInterface() {
        return new InvitationRecordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitation_record, container, false);
        invitation_record_rec = view.findViewById(R.id.invitation_record_rec);
        invitation_record_noValue = view.findViewById(R.id.invitation_record_noValue);

        invitation_record_rec.setLayoutManager(new LinearLayoutManager(getContext()));
        invitationRecordRecAdapter = new InvitationRecordRecAdapter(getContext(), dataList);
        invitation_record_rec.setAdapter(invitationRecordRecAdapter);
        // Called from onCreateView, so every time the view is recreated a fresh request is made.
        initData();
        return view;
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", BaseApp.userSP.getString("userId", ""));
        Log.d(TAG, "邀请记录 接口 Api.User_InviterList --> " + Api.User_InviterList);
        OkhttpUtils.getInstener().doPostJson(Api.User_InviterList, params, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d(TAG, "邀请记录 成功 --> " + result);
                try {
                    InvitationRecordBean bean = GsonUtils.getInstance().json2Bean(result, InvitationRecordBean.class);
                    // A non-zero status or null data leaves the previous contents unchanged.
                    if (bean.getStatus() == 0 && bean.getData() != null) {
                        dataList.clear();
                        dataList.addAll(bean.getData());
                        invitationRecordRecAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "邀请记录 解析异常 --> " + e);
                }
                // Placed outside the try block, so the placeholder state is updated even after a
                // parse error.
                showNoValue();
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d(TAG, "邀请记录 失败 --> " + e);
                showNoValue();
            }
        });
    }

    /**
     * 没有记录时显示提示图(无网络 / 无数据)
     */
    private void showNoValue() {
        // The placeholder is hidden when at least one record exists, regardless of network state.
        if (dataList.size() > 0) {
            invitation_record_noValue.setVisibility(View.GONE);
            return;
        }
        invitation_record_noValue.setVisibility(View.VISIBLE);
        // With an empty list, a network state of 0 shows PromptImg.wwl. Any other state shows
        // PromptImg.wsj.
        if (NetUtil.getNetWorkStart(getContext()) == 0) {
            invitation_record_noValue.setImageResource(AppResource.PromptImg.wwl);
        } else {
            invitation_record_noValue.setImageResource(AppResource.PromptImg.wsj);
        }
    }
}
