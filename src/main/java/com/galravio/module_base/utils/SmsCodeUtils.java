/*
 * Runs an SMS-code flow bound to one activity and its "获取验证码" TextView. getCode checks the phone
 * number and requests an image captcha, then shows it in a dialog; tapping the image reloads it
 * through refreshImgCode. Once the captcha input is complete, sendSmsCode posts the phone and
 * captcha; on status 0 it closes the dialog and starts a 60-second countdown. While countDownTimer
 * is non-null, getCode refuses to run.
 */
package com.galravio.module_base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galravio.module_base.Api.Api;
import com.galravio.module_base.R;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.view.MyWidgetView.custom.VerifyCodeView;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 获取短信验证码(忘记密码、三方登录绑定手机号、更换手机号)，与登录页面相同的步骤:
 * 手机号11位 -> 图片验证码弹窗 -> 输入图片验证码后发送短信验证码 -> 获取验证码按钮倒计时60秒
 */
public class SmsCodeUtils {
    private static final String TAG = "SmsCodeUtils";

    private final AppCompatActivity activity;
    //获取验证码按钮
    private final TextView getCodeView;
    /**
     * Non-null only while a countdown is running; onFinish sets it back to null. cancel stops the
     * timer without clearing this field.
     */
    private CountDownTimer countDownTimer;
    /**
     * While a reload is in flight, further image taps only show a toast. Both callbacks reset this
     * flag, and on a non-zero status the old image stays.
     */
    private boolean isRefreshImgCode = false;

    public SmsCodeUtils(AppCompatActivity activity, TextView getCodeView) {
        this.activity = activity;
        this.getCodeView = getCodeView;
    }

    /**
     * 第一步：获取图片验证码
     */
    public void getCode(final String phone) {
        if (countDownTimer != null) {
            Toast.makeText(activity, "请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked, so any 11-character string passes.
        if (phone.length() != 11) {
            Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends no parameters. The response must carry status, desc and data, where data is the
        // Base64 captcha image.
        OkhttpUtils.getInstener().doPostJson(Api.Login_GetImgCode, null, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                Log.d(TAG, "获取图片验证码 成功 --> " + response);
                Map<String, Object> map = GsonUtils.getInstance().fromJson(response);
                // The cast requires status to arrive as a numeric Double. Any non-zero value shows
                // the server's desc and opens no dialog.
                if ((double) map.get("status") != 0) {
                    Toast.makeText(activity, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // onBind wires the close button, the tap-to-reload image and the code input.
                // setCancelable(true) also lets the user dismiss the dialog by tapping outside it
                // or pressing back.
                CustomDialog.show(activity, R.layout.kz_imgcode_dialog, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        ImageView kz_verCode_img = v.findViewById(R.id.kz_verCode_img);
                        setImgCode(kz_verCode_img, (String) map.get("data"));
                        v.findViewById(R.id.kz_verCode_Close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.doDismiss();
                            }
                        });
                        kz_verCode_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!isRefreshImgCode) {
                                    refreshImgCode(kz_verCode_img);
                                } else {
                                    Toast.makeText(activity, "正在加载中,请稍后", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        VerifyCodeView verifyCodeView = v.findViewById(R.id.kz_verCodeInput);
                        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
                            @Override
                            public void inputComplete() {
                                // The captcha dialog stays open until the SMS request succeeds, so
                                // a wrong captcha can be typed again.
                                sendSmsCode(dialog, phone, verifyCodeView.getEditContent());
                            }

                            @Override
                            public void invalidContent() {

                            }
                        });
                    }
                }).setCancelable(true);
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d(TAG, "获取图片验证码 失败 --> " + e);
            }
        });
    }

    private void setImgCode(ImageView kz_verCode_img, String base64) {
        // If the decoded bytes are not an image, decodeByteArray returns null and the ImageView is
        // cleared.
        byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        kz_verCode_img.setImageBitmap(bitmap);
    }

    /**
     * 刷新图片验证码
     */
    private void refreshImgCode(ImageView kz_verCode_img) {
        isRefreshImgCode = true;
        OkhttpUtils.getInstener().doPostJson(Api.Login_GetImgCode, null, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                Map<String, Object> map = GsonUtils.getInstance().fromJson(response);
                if ((double) map.get("status") == 0) {
                    setImgCode(kz_verCode_img, (String) map.get("data"));
                }
                isRefreshImgCode = false;
            }

            @Override
            public void OnFailed(Exception e) {
                isRefreshImgCode = false;
            }
        });
    }

    /**
     * 第二步：发送短信验证码
     */
    private void sendSmsCode(CustomDialog dialog, String phone, String imageCode) {
        // Both callbacks dismiss this wait dialog before anything else is shown.
        TipDialog tipDialog = WaitDialog.show(activity, "加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("imageCode", imageCode);
        Log.d(TAG, "获取短信验证码 参数 phone --> " + phone + " imageCode --> " + imageCode);
        OkhttpUtils.getInstener().doPostJson(Api.Login_GetCode, params, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                Log.d(TAG, "获取短信验证码 成功 --> " + response);
                tipDialog.doDismiss();
                Map<String, Object> map = GsonUtils.getInstance().fromJson(response);
                if ((double) map.get("status") == 0) {
                    dialog.doDismiss();
                    startCountdown();
                } else {
                    Toast.makeText(activity, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d(TAG, "获取短信验证码 失败 --> " + e);
                tipDialog.doDismiss();
            }
        });
    }

    /**
     * 短信验证码 倒计时
     */
    private void startCountdown() {
        getCodeView.setTextColor(Color.parseColor("#999999"));
        // Runs 60000 ms with a tick every 1000 ms, and the label shows whole seconds left. For
        // example, 59999 ms shows 59.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeView.setText("获取验证码( " + (millisUntilFinished / 1000) + " )");
            }

            @Override
            public void onFinish() {
                getCodeView.setTextColor(Color.parseColor("#5B82E4"));
                getCodeView.setText("获取验证码");
                countDownTimer = null;
            }
        }.start();
    }

    /**
     * 提交前检查手机号和短信验证码，不正确时提示
     */
    public boolean checkInput(String phone, String code) {
        // The first failing check shows its toast and returns false. A six-character code passes
        // whatever its characters are.
        if (phone.length() != 11) {
            Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (code.length() != 6) {
            Toast.makeText(activity, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 页面销毁时停止倒计时
     */
    public void cancel() {
        // onFinish does not run after cancel, so the grey countdown text stays on the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
