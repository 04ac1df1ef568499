/*
 * Shows a titled, vertical list of ColumnChildBean scripts. It inflates component_recycler into
 * itself and sets a LinearLayoutManager at construction, but the list stays empty until setRecData
 * builds a CustomLayoutAdapter over the shared data list. NotifyDataSetChanged later refills that
 * same list and notifies the adapter, so it has an effect only after setRecData has run once.
 * setRecLayout can change the list's margins at any point after construction. The optional "more"
 * button in the title opens the column page through PageUtils.
 */
package com.galravio.module_base.view.MyWidgetView.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.CustomLayoutAdapter;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ComponentRecyclerView extends LinearLayout {

    private Context context;
    private LinearLayout component_Rec_title_layout;
    private TextView component_Rec_title_name;
    private LinearLayout component_Rec_title_more;
    private RecyclerView component_rec_view;
    private TextView component_Rec_title_more_txt;
    private ImageView component_Rec_title_more_img;

    /**
     * Margins are kept as numeric strings so setRecLayout can keep the previous value for any
     * argument left null or empty; they are parsed only when applied.
     */
    private String marginLift="16",marginRight="16",marginTop="10",marginBottom="10";
    private float fontSizeProportion=1;
    private List<ColumnChildBean.ScriptsBean> data=new ArrayList<>();
    private CustomLayoutAdapter customLayoutAdapter;

    public ComponentRecyclerView(Context context) {
        this(context,null);
    }

    public ComponentRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ComponentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Besides finding the child views, sets fontSizeProportion to screen width divided by 1080,
     * e.g. a 720 px wide screen gives 720/1080 = 0.667; the float cast stops integer division from
     * truncating it to 0.
     */
    private void initView(Context context){
        // Inflating with this as root attaches the layout's views directly under this
        // LinearLayout, so the lookups below search that inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.component_recycler, this);
        //屏幕尺寸
        int sreenWidth = ScreenUtils.getScreenWidth();
        //设定好的尺寸
        int mWidth = 1080;
        //以字体大小来做比例标准
        fontSizeProportion = sreenWidth/(float) mWidth;

        component_Rec_title_layout=view.findViewById(R.id.component_Rec_title_layout);
        component_Rec_title_name = view.findViewById(R.id.component_Rec_title_name);
        component_Rec_title_more = view.findViewById(R.id.component_Rec_title_more);
        component_rec_view = view.findViewById(R.id.component_Rec_view);
        // Items are stacked top to bottom without reversal; a RecyclerView with no layout manager
        // would lay out nothing.
        component_rec_view.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        component_Rec_title_more_txt = view.findViewById(R.id.component_Rec_title_more_txt);
        component_Rec_title_more_img = view.findViewById(R.id.component_Rec_title_more_img);
    }

    /**
     * Each argument replaces its stored margin only when non-null and non-empty, so null keeps the
     * current or default value (16 on the sides, 10 top and bottom). The parameter order is top,
     * bottom, left, right, unlike setMargins' left, top, right, bottom. A value Float.parseFloat
     * cannot read throws NumberFormatException.
     */
    public void setRecLayout(String topPadding,String bottomPadding,String liftPadding,String rightPadding){
        if(topPadding!=null&&topPadding.length()!=0)
            marginTop=topPadding;
        if(bottomPadding!=null&&bottomPadding.length()!=0)
            marginBottom=bottomPadding;
        if(liftPadding!=null&&liftPadding.length()!=0)
            marginLift=liftPadding;
        if(rightPadding!=null&&rightPadding.length()!=0)
            marginRight=rightPadding;

        // The cast is to LinearLayout.LayoutParams, so it relies on the RecyclerView's parent in
        // component_recycler being a LinearLayout. For example, marginLift "16" becomes 16f and
        // goes through UIUtils.px2dip before setMargins.
        LayoutParams layoutParams = (LayoutParams) component_rec_view.getLayoutParams();
        layoutParams.setMargins(UIUtils.px2dip(context,Float.parseFloat(marginLift)),UIUtils.px2dip(context,Float.parseFloat(marginTop)),UIUtils.px2dip(context,Float.parseFloat(marginRight)),UIUtils.px2dip(context,Float.parseFloat(marginBottom)));
        component_rec_view.setLayoutParams(layoutParams);
    }

    /**
     * With hasTitle false the title layout's visibility is left untouched. The more button appears
     * only when the bean's tag is non-zero, and clicking it opens the column screen for this bean.
     * Scripts are appended to data without clearing it first, and each call installs a fresh
     * adapter over that list.
     */
    public void setRecData(boolean hasTitle,final ColumnChildBean columnChildBean){
        if(hasTitle){
            component_Rec_title_layout.setVisibility(VISIBLE);
            component_Rec_title_name.setText(columnChildBean.getColumnName());
            if (columnChildBean.getTag() != 0) {
                component_Rec_title_more.setVisibility(VISIBLE);
                component_Rec_title_more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageUtils.getInstance().toColumnActivity(columnChildBean, false);
                    }
                });
            }
        }
        List<ColumnChildBean.ScriptsBean> list = columnChildBean.getScripts();
        for (int i=0;i<list.size();i++){
            ColumnChildBean.ScriptsBean scriptsBean = list.get(i);
            data.add(scriptsBean);
        }
        customLayoutAdapter = new CustomLayoutAdapter(context, data);
        component_rec_view.setAdapter(customLayoutAdapter);
        //下面两句话让recyclerview在触摸模式下不获取焦点
        component_rec_view.setFocusableInTouchMode(false);
        component_rec_view.requestFocus();
    }

    /**
     * Does nothing unless isNeedRefreshData is true and setRecData has already created the
     * adapter. Title handling matches setRecData; a zero tag leaves the more button's visibility
     * as earlier calls set it.
     */
    public void NotifyDataSetChanged( ColumnChildBean columnChildBean,boolean hasTitle, boolean isNeedRefreshData){
        if (isNeedRefreshData && customLayoutAdapter != null) {
            if(hasTitle){
                component_Rec_title_layout.setVisibility(VISIBLE);
                component_Rec_title_name.setText(columnChildBean.getColumnName());
                if (columnChildBean.getTag() != 0){
                    component_Rec_title_more.setVisibility(VISIBLE);
                    component_Rec_title_more.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageUtils.getInstance().toColumnActivity(columnChildBean, false);
                        }
                    });
                }
            }
            // The list is cleared and refilled in place instead of replaced, because the adapter
            // was built over this same data object and is only notified here, not recreated.
            data.clear();
            for (int i=0;i<columnChildBean.getScripts().size();i++){
                ColumnChildBean.ScriptsBean scriptsBean = columnChildBean.getScripts().get(i);
                data.add(scriptsBean);
            }
            customLayoutAdapter.notifyDataSetChanged();
        }
    }
}
