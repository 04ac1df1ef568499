/*
 * Shows one event's detail image and text, taken from route extras, with a back button that closes
 * the screen.
 */
package com.galravio.module_event;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.utils.FrescoUtils;

@Route(path = "/module_event/EventMsgActivity")
public class EventMsgActivity extends BaseAppCompatActivity {

    private ImageView eventMsg_back;
    private SimpleDraweeView eventMsg_pic;
    private TextView eventMsg_Msg;

    /**
     * ARouter fills these public fields from the route extras, and initView reads them.
     */
    @Autowired
    public String eventPic;
    @Autowired
    public String eventLowPic;
    @Autowired
    public String eventMsg;


    @Override
    protected int getLayoutId() {
        // Sets the dark status-bar theme as a side effect before returning the layout.
        setDarkStatusBarTheme(true);
        return R.layout.activity_event_msg;
    }

    @Override
    protected void initView() {
        eventMsg_back = findViewById(R.id.eventMsg_back);
        eventMsg_pic = findViewById(R.id.eventMsg_pic);
        eventMsg_Msg = findViewById(R.id.eventMsg_Msg);

        if (eventPic!=null&&eventPic.length()>0){
            FrescoUtils.setFrescoImg(eventMsg_pic, "", eventPic, AppResource.AppMipmap.perch_pic_big, ScalingUtils.ScaleType.FIT_CENTER);
        } else {
            // A missing or empty eventPic is passed on as the literal string "null", with
            // perch_pic_big as the placeholder image.
            FrescoUtils.setFrescoImg(eventMsg_pic, "", "null", AppResource.AppMipmap.perch_pic_big, ScalingUtils.ScaleType.FIT_CENTER);
        }

        // A null eventMsg leaves the text view empty.
        eventMsg_Msg.setText(eventMsg);

        eventMsg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
