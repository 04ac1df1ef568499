/*
 * Shows a column as a grid of entries, either split into fixed-height horizontal pages with a row
 * of dot indicators or as a vertical grid that grows to fit. The constructor binds a
 * GridRecAdapter to the holder's own data list and attaches a PagingScrollHelper that reports page
 * changes to onPageChange. setRecSpan installs the layout manager, so it must run before items can
 * be laid out, and it also builds the dots. setRecStytle chooses card or flat styling, and setData
 * refills the list. pageCount and dotViews are state shared between setRecSpan and onPageChange.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_View.recycleView;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.GridRecAdapter;
import com.galravio.module_base.utils.DimenUtils;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.view.MyWidgetView.HorizontalPage.HorizontalPageLayoutManager;
import com.galravio.module_base.view.MyWidgetView.HorizontalPage.PagingScrollHelper;
import com.galravio.module_base.view.MyWidgetView.recyclerView.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平自动切分网格View
 */

public class HolderGridRec extends RecyclerView.ViewHolder implements PagingScrollHelper.onPageChangeListener {

    private Context context;//上下文
    private LinearLayout component_Rec_rootLayout;//根布局
    private LinearLayout component_Rec_title_layout;//标题布局
    private TextView component_Rec_title_name;//标题名字
    private LinearLayout component_Rec_title_more;//更多布局
    private View component_rec_line_top;//上分割线
    private RecyclerView component_rec_view;//滑动网格
    private LinearLayout component_rec_indicator;//指示器 动态添加
    private TextView component_Rec_title_more_txt;
    private ImageView component_Rec_title_more_img;

    private LinearLayout.LayoutParams recParams;//组件Recyclerview属性
    /**
     * The adapter holds this same list object, so setData refills it in place with clear and
     * addAll rather than assigning a new list.
     */
    private List<ColumnChildBean.ScriptsBean> data = new ArrayList<>();//数据对象
    private GridRecAdapter adapter;//适配器对象
    private PagingScrollHelper scrollHelper;

    /**
     * One instance is created so that setRecStytle can add and later remove exactly this
     * decoration.
     */
    private final GridDividerItemDecoration gridDividerItemDecoration;
    private ImageView[] dotViews; //水平Rec分页时候的分页点数组
    /**
     * Only the paged branch of setRecSpan sets this value, and the dot array is sized from it.
     */
    private int pageCount = 0; //Rec的分页
    /**
     * Lets onPageChange act on only every other callback.
     */
    private boolean isRepetition = false;


    public HolderGridRec(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        component_Rec_rootLayout = itemView.findViewById(R.id.component_Rec_rootLayout);
        component_Rec_title_layout = itemView.findViewById(R.id.component_Rec_title_layout);
        component_Rec_title_name = itemView.findViewById(R.id.component_Rec_title_name);
        component_Rec_title_more = itemView.findViewById(R.id.component_Rec_title_more);
        component_rec_line_top = itemView.findViewById(R.id.component_rec_line_top);
        component_rec_view = itemView.findViewById(R.id.component_Rec_view);
        component_rec_indicator = itemView.findViewById(R.id.component_rec_indicator);
        //数据适配器
        adapter = new GridRecAdapter(context, data);
        scrollHelper = new PagingScrollHelper();
        //关联适配器
        component_rec_view.setAdapter(adapter);


        // Attaching the helper and registering this holder as its listener is what feeds page
        // indexes into onPageChange.
        scrollHelper.setUpRecycleView(component_rec_view);
        scrollHelper.setOnPageChangeListener(this);
        component_rec_view.setHorizontalScrollBarEnabled(true);

        component_Rec_title_more_txt = itemView.findViewById(R.id.component_Rec_title_more_txt);
        component_Rec_title_more_img = itemView.findViewById(R.id.component_Rec_title_more_img);
        //分割线
        gridDividerItemDecoration = new GridDividerItemDecoration(context);

    }

    /**
     * @param lineNum         行数，大于0时按页水平切分
     * @param spanCount       列数
     * @param dataSize        数据条数
     * @param isShowIndicator 为0时不显示指示器
     * @param indicatorStyle  指示器样式
     */
    public void setRecSpan(int lineNum, int spanCount, int dataSize, int isShowIndicator, int indicatorStyle) {

        Log.d("HolderGridRec", "lineNum----->" + lineNum + "spanCount----->" + spanCount + "listSize----->" + dataSize + "isShowIndicator------>" + isShowIndicator);
        // A positive lineNum fixes the height at lineNum rows of dp_79 each; for example, 2 rows
        // give twice that dimension in pixels. The items are then paged horizontally.
        if (lineNum > 0) {
            // 获取页面的长度，行数 * 每一个item的高度
            recParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (lineNum * DimenUtils.getInstance().getPX(R.dimen.dp_79)) //每个item的高度
            );
            component_rec_view.setLayoutParams(recParams);
            //设置自动换页网格布局
            component_rec_view.setLayoutManager(new HorizontalPageLayoutManager(lineNum, spanCount));

            //计算总共有几页
            int pageSize = spanCount * lineNum;
            // Ceiling division with a minimum of one page. Example: spanCount 4, lineNum 2,
            // dataSize 10 gives 8 per page, page 1 and remainder 2, so pageCount is 2. A spanCount
            // of 0 throws ArithmeticException here.
            int page = dataSize / pageSize;
            int remainder = dataSize % pageSize;

            Log.d("HolderGridRec", "page----->" + page + "remainder" + remainder);

            //分配页数
            if (page > 0) {
                if (remainder > 0) {
                    pageCount = page + 1;
                } else {
                    pageCount = page;
                }
            } else {
                pageCount = 1;
            }
            Log.d("HolderGridRec", "pageList----->" + pageCount);

        } else {
            //自适应高度
            recParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // This grow-to-fit branch leaves pageCount at its previous value, which is 0 on a
            // fresh holder.
            component_rec_view.setLayoutParams(recParams);
            //设置水平换行网格布局
            component_rec_view.setLayoutManager(new GridLayoutManager(context, spanCount));
            // The indicator block below decides the final visibility, so a non-zero
            // isShowIndicator shows the indicator again with pageCount dots.
            component_rec_indicator.setVisibility(View.GONE);

        }

        //动态创建指示器
        if (isShowIndicator == 0) {
            //不显示指示器
            component_rec_indicator.setVisibility(View.GONE);
        } else {
            //显示指示器
            component_rec_indicator.setVisibility(View.VISIBLE);
            // Old dots are removed first so that rebinding a recycled holder does not stack a
            // second row of dots.
            component_rec_indicator.removeAllViews();
            LinearLayout.LayoutParams layoutParams_indicator = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, and every dot shares this one params object.
            layoutParams_indicator.setMargins(10, 0, 10, 0);
            // With pageCount 0 the array is empty and no dot is added.
            dotViews = new ImageView[pageCount];
            for (int i = 0; i < dotViews.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams_indicator);
                imageView.setImageResource(R.mipmap.yuan);
                // Only the first dot starts selected, and it also gets the selected image,
                // matching what onPageChange sets for page 0.
                if (i == 0) {
                    imageView.setSelected(true);
                } else {
                    imageView.setSelected(false);
                }
                dotViews[i] = imageView;
                dotViews[0].setImageResource(R.mipmap.yuan_select);
                component_rec_indicator.addView(imageView);
            }
            Log.d("HolderGridRec", "dotViews----->" + dotViews.length);
        }
    }

    /**
     * 设置风格样式
     *
     * @param style  风格
     * @param margin 是否带有边距
     */
    public void setRecStytle(int style, int margin) {
        //设置根布局的布局属性
        if (style == 1) {
            //卡片风格
            if (margin == 0) {
                // Card style with margin 0 adds dp_14 of horizontal padding, while a non-zero
                // margin keeps the current padding. The root must carry LinearLayout params or
                // this cast fails.
                LinearLayout.LayoutParams layoutParams_RootLayout = (LinearLayout.LayoutParams) component_Rec_rootLayout.getLayoutParams();
                component_Rec_rootLayout.setPadding(
                        DimenUtils.getInstance().getPX(R.dimen.dp_14),
                        DimenUtils.getInstance().getPX(R.dimen.dp_0),
                        DimenUtils.getInstance().getPX(R.dimen.dp_14),
                        DimenUtils.getInstance().getPX(R.dimen.dp_0)
                );
                component_Rec_rootLayout.setLayoutParams(layoutParams_RootLayout);
            }

            // The context must be an AppCompatActivity or this cast throws ClassCastException, and
            // the flat branch has the same requirement.
            component_Rec_rootLayout.setBackground(((AppCompatActivity) context).getResources().getDrawable(R.drawable.bg_5_ffffff));

            //添加分割线
            component_rec_view.addItemDecoration(gridDividerItemDecoration);

        } else {
            //平铺风格
            LinearLayout.LayoutParams layoutParams_RootLayout = (LinearLayout.LayoutParams) component_Rec_rootLayout.getLayoutParams();
            // Flat style zeroes both the margins and the padding, undoing any card padding left
            // from a previous bind.
            layoutParams_RootLayout.setMargins(
                    DimenUtils.getInstance().getPX(R.dimen.dp_0),
                    DimenUtils.getInstance().getPX(R.dimen.dp_0),
                    DimenUtils.getInstance().getPX(R.dimen.dp_0),
                    DimenUtils.getInstance().getPX(R.dimen.dp_0)
            );
            component_Rec_rootLayout.setPadding(
                    DimenUtils.getInstance().getPX(R.dimen.dp_0),
                    DimenUtils.getInstance().getPX(R.dimen.dp_0),
                    DimenUtils.getInstance().getPX(R.dimen.dp_0),
                    DimenUtils.getInstance().getPX(R.dimen.dp_0));

            component_Rec_rootLayout.setLayoutParams(layoutParams_RootLayout);
            // The flat background is applied, and removing the divider afterwards is harmless when
            // card style never added it.
            component_Rec_rootLayout.setBackground(((AppCompatActivity) context).getResources().getDrawable(R.drawable.bg_5));

            //移除分割线
            component_rec_view.removeItemDecoration(gridDividerItemDecoration);
        }
    }

    /**
     * 设置组件数据
     *
     * @param bean
     * @param isVisibility 为 true 且有数据时显示上分割线
     */
    public void setData(ColumnChildBean bean, boolean isVisibility) {
        // A null bean returns before the list is cleared, so the grid keeps showing the previous
        // column.
        if (bean == null) {
            return;
        }
        data.clear();

        //设置标题
        if (bean.getColumnHeaderflag() == 1) {
            component_Rec_title_layout.setVisibility(View.VISIBLE);
            component_Rec_title_name.setText(bean.getColumnName());
            // More is shown for any non-zero tag and hidden, without its listener, when tag is 0.
            if (bean.getTag() != 0) {
                component_Rec_title_more.setVisibility(View.VISIBLE);
                component_Rec_title_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageUtils.getInstance().toColumnActivity(bean, false);
                    }
                });
            } else {
                component_Rec_title_more.setVisibility(View.GONE);
                component_Rec_title_more.setOnClickListener(null);
            }
        } else {
            // Hiding the header block leaves the more link's visibility and listener as they were.
            component_Rec_title_layout.setVisibility(View.GONE);
        }
        //设置数据源
        data.addAll(bean.getScripts());
        //设置布局
        if (bean.getColumnMatrixStyle() == 0) {
            // Matrix styles 0 and 1 switch the adapter layout, and any other value keeps the
            // layout from the last bind. The switch runs before notifyDataSetChanged so the items
            // rebind with the chosen layout.
            adapter.refreshLayout(0);
        }
        if (bean.getColumnMatrixStyle() == 1) {
            adapter.refreshLayout(1);
        }
        adapter.notifyDataSetChanged();
        //设置点击事件
        adapter.setOnItemClickListener(new GridRecAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes the bean's own script list, which matches the adapter's list because
                // data was filled from it in this call.
                PageUtils.getInstance().selectPage(context, bean.getScripts().get(pos), PageUtils.getInstance().PageType_Activity);
            }
        });
        //设置该布局为默认焦点
        component_rec_view.setFocusableInTouchMode(false);
        component_rec_view.requestFocus();

        if (data.size() > 0 && isVisibility) {
            //分割线的显示
            component_rec_line_top.setVisibility(View.VISIBLE);
        } else {
            //分割线的隐藏
            component_rec_line_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageChange(int index) {
        // Callbacks are handled in alternation: a handled call sets isRepetition and the next call
        // only clears it. Before setRecSpan builds dots, dotViews is null and the flag stays
        // false, so every call is considered.
        if (!isRepetition) {
            Log.d("HolderGridRec", "当前页面----->" + index);
            //设置当前页码
            if (dotViews != null) {
                for (int i = 0; i < dotViews.length; i++) {
                    // Every dot is reset on each pass, so one dot ends up selected, or none when
                    // index is outside the array.
                    if (index == i) {
                        //选中当前页的点，其他的取消选中
                        dotViews[i].setSelected(true);
                        dotViews[i].setImageResource(R.mipmap.yuan_select);
                    } else {
                        dotViews[i].setSelected(false);
                        dotViews[i].setImageResource(R.mipmap.yuan);
                    }
                }
                isRepetition = true;
            }
        } else {
            isRepetition = false;
        }

    }
}
