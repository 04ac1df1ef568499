/*
 * Shows a four-digit code as four bordered boxes in a centred row, with a transparent EditText
 * stretched over the whole view. The user types into the EditText, which has a numeric input type
 * and a 4-character length limit. afterTextChanged copies each character into its box and then
 * tells the listener whether the code is complete. getEditContent reads the text straight from the
 * EditText, so the boxes are only a display.
 */
package com.galravio.module_base.view.MyWidgetView.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * description: 图片验证码输入框
 * 一排4个方框显示已输入的字符，上面盖一个透明的 EditText 接收输入；
 * 输满4位回调 inputComplete()，未输满(删除)回调 invalidContent()
 */
public class VerifyCodeView extends RelativeLayout {

    private static final String TAG = "VerifyCodeView";

    /**
     * MAX sets the box array size, the number of boxes, the length filter and the completeness
     * check.
     */
    private static final int MAX = 4;//验证码位数

    private EditText verifyCode_edit;
    private TextView[] verifyCode_txts = new TextView[MAX];
    private InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        //输入完成
        void inputComplete();

        //输入未完成
        void invalidContent();
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout verifyCode_layout = new LinearLayout(context);
        verifyCode_layout.setOrientation(LinearLayout.HORIZONTAL);
        // Boxes are 44 dp squares with 6 dp margins on each side, so the row is 4 × 56 = 224 dp
        // wide.
        int size = dp(44);
        for (int i = 0; i < MAX; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable box = new GradientDrawable();
            box.setStroke(dp(1), Color.parseColor("#CCCCCC"));
            box.setCornerRadius(dp(4));
            textView.setBackground(box);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(dp(6), 0, dp(6), 0);
            verifyCode_layout.addView(textView, params);
            verifyCode_txts[i] = textView;
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(verifyCode_layout, layoutParams);

        verifyCode_edit = new EditText(context);
        // Transparent background and text plus a hidden cursor leave only the boxes visible, while
        // the EditText still takes focus and keyboard input.
        verifyCode_edit.setBackgroundColor(Color.TRANSPARENT);
        verifyCode_edit.setTextColor(Color.TRANSPARENT);
        verifyCode_edit.setCursorVisible(false);
        verifyCode_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter cuts input beyond MAX characters, pasted text included.
        verifyCode_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX)});
        // Adding the EditText last puts it on top of the row, so taps anywhere on the view reach
        // it.
        addView(verifyCode_edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        verifyCode_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < MAX; i++) {
                    // For example, text "37" fills the boxes "3", "7", "", "", so deleting a
                    // character also clears its box.
                    verifyCode_txts[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                Log.d(TAG, "当前输入 --> " + code);
                // Without a listener the boxes are still updated.
                if (inputCompleteListener == null) {
                    return;
                }
                // Every text change triggers exactly one callback. invalidContent fires for any
                // shorter text, including while the first digits are being typed, not only on
                // deletion.
                if (code.length() == MAX) {
                    inputCompleteListener.inputComplete();
                } else {
                    inputCompleteListener.invalidContent();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    /**
     * 获取输入的验证码
     */
    public String getEditContent() {
        return verifyCode_edit.getText().toString();
    }

    private int dp(int value) {
        // The pixel size is rounded to an int for use in layout params and stroke widths.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
