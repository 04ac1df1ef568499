/*
 * Renders a page built from column components, one ColumnChildBean per row. getItemViewType maps
 * columnStyle to a view type, and onCreateViewHolder turns that type into a holder.
 * onBindViewHolder picks the binding by holder class and reads columnStyle again for banners and
 * grids, because several styles share one holder type. Single-article rows encode the article's
 * style inside the view type and use CustomLayoutAdapter's static helpers both to parse it and to
 * create the holder.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolderHelper;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.ViewHolder.ViewHolder_View.banner.HolderBanner;
import com.galravio.module_base.ViewHolder.ViewHolder_View.custom.ColumnTitle_ViewHolder;
import com.galravio.module_base.ViewHolder.ViewHolder_View.custom.HolderEventListItem;
import com.galravio.module_base.ViewHolder.ViewHolder_View.recycleView.HolderGridRec;
import com.galravio.module_base.ViewHolder.ViewHolder_View.recycleView.HolderHorizontalRec;
import com.galravio.module_base.utils.DimenUtils;

import java.util.List;

/**
 * 组件拼接列表适配器
 * 每一行是一个栏目组件(AddComponentUtils 处理后的数据)，按 columnStyle 选择组件：
 * 64 轮播 / 128 广告轮播，100 栏目标题，4 横向滑动列表，16 宫格 / 4096 两列宫格 / 1024 小视频宫格，
 * 991001 活动列表条目，1 / 256 拆分后的单条稿件(按稿件 releaseStyle 选择样式)，其他样式不显示
 */
public class ComponentRecAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ColumnChildBean> list;
    /**
     * Passed to the title holder on every bind; only the three-argument constructor sets it.
     */
    private boolean isHideListTitle = false;//是否隐藏公用的列表标题

    private final int Type_Empty = -1;          // 异常或不支持的组件
    private final int Type_Horizontal = 4;      // 横向滑动列表
    private final int Type_Grid = 16;           // 宫格
    private final int Type_Banner = 64;         // 轮播 / 广告
    private final int Type_Title = 100;         // 栏目标题
    private final int Type_EventList = 991001;  // 活动列表条目
    /**
     * Article styles are offset by this base so they share one int space with the component types;
     * the known style codes give 100000–100073, which stays clear of the other constants.
     */
    private final int Type_Script = 100000;     // 单条稿件 = Type_Script + releaseStyle

    public ComponentRecAdapter(Context context, List<ColumnChildBean> list) {
        this.context = context;
        this.list = list;
    }

    public ComponentRecAdapter(Context context, List<ColumnChildBean> list, boolean isHideListTitle) {
        this.context = context;
        this.list = list;
        this.isHideListTitle = isHideListTitle;
    }

    @Override
    public int getItemViewType(int position) {
        ColumnChildBean bean = list.get(position);
        // Example: columnStyle 1024 returns Type_Grid (16), the same as 16 and 4096, so one grid
        // holder type serves all three and they are told apart in onBindViewHolder.
        switch (bean.getColumnStyle()) {
            case 64:
            case 128:
                return Type_Banner;
            case 100:
                return Type_Title;
            case 4:
                return Type_Horizontal;
            case 16:
            case 1024:
            case 4096:
                return Type_Grid;
            case 991001:
                return Type_EventList;
            case 1:
            case 256:
                // A row with no scripts gets Type_Empty, which keeps the get(0) in
                // onBindViewHolder's script branch off an empty list.
                if (bean.getScripts().size() > 0) {
                    // Example: if the first script's releaseStyle is "12", this returns 100012;
                    // onCreateViewHolder's default branch subtracts 100000 and asks for style 12.
                    return Type_Script + CustomLayoutAdapter.getScriptStyle(bean.getScripts().get(0));
                }
                return Type_Empty;
            default:
                return Type_Empty;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("ComponentRecAdapter", "创建组件 类型 --> " + viewType);
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case Type_Banner:
                return new HolderBanner(context, inflater.inflate(R.layout.component_banner, parent, false));
            case Type_Title:
                return ViewHolderHelper.getInstance().getColumnTitle_ViewHolder(inflater.inflate(R.layout.column_title, parent, false));
            case Type_Horizontal:
                return new HolderHorizontalRec(context, inflater.inflate(R.layout.component_recycler_horizontal, parent, false));
            case Type_Grid:
                return new HolderGridRec(context, inflater.inflate(R.layout.component_recycler_grid, parent, false));
            case Type_EventList:
                return new HolderEventListItem(context, inflater.inflate(R.layout.item_listitem_eventlist, parent, false));
            case Type_Empty:
                // A bare View with no layout, so unsupported rows bind nothing and draw nothing.
                return new EmptyHolder(new View(context));
            default:
                // Every remaining type came from Type_Script + style, so subtracting the base
                // recovers the style code.
                return CustomLayoutAdapter.getScriptStyleHolder(context, parent, viewType - Type_Script);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColumnChildBean bean = list.get(position);
        if (holder instanceof HolderBanner) {
            HolderBanner holderBanner = (HolderBanner) holder;
            // Both banner styles share one holder type, so layout and indicator are set on every
            // bind, whichever style the holder showed before. The first setBannerLayout argument
            // is converted to pixels here, while the others are passed as dimen resource ids.
            if (bean.getColumnStyle() == 128) {
                //广告：圆角、左右留边，不显示指示器
                holderBanner.setBannerLayout(DimenUtils.getInstance().getPX(R.dimen.dp_5), R.dimen.dp_90, R.dimen.dp_14, R.dimen.dp_10);
                holderBanner.setBannerStyle(holderBanner.Indicator_No, 5);
            } else {
                //轮播图：通栏，右侧指示器
                holderBanner.setBannerLayout(0, R.dimen.dp_180, R.dimen.dp_0, R.dimen.dp_0);
                holderBanner.setBannerStyle(holderBanner.Indicator_RIGHT, 3);
            }
            holderBanner.setData(bean);
        } else if (holder instanceof ColumnTitle_ViewHolder) {
            ((ColumnTitle_ViewHolder) holder).setData(bean, isHideListTitle);
        } else if (holder instanceof HolderHorizontalRec) {
            ((HolderHorizontalRec) holder).setData(bean);
        } else if (holder instanceof HolderGridRec) {
            HolderGridRec holderGridRec = (HolderGridRec) holder;
            // Only 16 gets the paged layout; 1024 and 4096 both take the two-column branch.
            if (bean.getColumnStyle() == 16) {
                //宫格入口：两行四列，按页横向滑动
                holderGridRec.setRecSpan(2, 4, bean.getScripts().size(), 1, 0);
                holderGridRec.setRecStytle(1, 0);
            } else {
                //两列宫格
                holderGridRec.setRecSpan(0, 2, bean.getScripts().size(), 0, 0);
                holderGridRec.setRecStytle(0, 0);
            }
            // The second argument is whether this row is not the first one in the list.
            holderGridRec.setData(bean, position != 0);
        } else if (holder instanceof HolderEventListItem) {
            ((HolderEventListItem) holder).setData(bean.getCustomMap());
        } else if (holder instanceof BaseScriptStyleHolder) {
            ((BaseScriptStyleHolder) holder).setData(bean.getScripts().get(0));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * 不显示的组件
     */
    private static class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
