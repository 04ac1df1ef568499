/*
 * A RecyclerView adapter that shows a list of script beans, each drawn by one of seven holder
 * kinds: news, image set, video, link, TV live, event live or broadcast. getItemViewType parses
 * each bean's release style into a numeric code and folds it to its family's code.
 * onCreateViewHolder turns that code into a holder through ViewHolderHelper.ScriptStyle, and the
 * bind methods push the bean into the holder and toggle its selection on click. showCheck,
 * selectAll and getSelectList work on the same shared list, and an EventBus subscriber redraws the
 * list when a browse event names one of its items.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.eventBusBean.BrowseEB;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolderHelper;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeActivityLive.ScriptStyle_EventLive_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeImages.ScriptStyle_Images_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink.ScriptStyle_Link_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeRadio.ScriptStyle_BroadCast_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeTVLive.ScriptStyle_TvLive_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo.ScriptStyle_Video_LeftImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 单个item自定义限制规范,在列表内多样式使用情况下使用
*
* */
public class CustomDefautLayoutAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * This is the caller's own list object, not a copy, so the select and select-state flags
     * written here are seen by the caller, and the caller's edits are seen here after a notify.
     */
    private List<ColumnChildBean.ScriptsBean> list;
    /**
     * Only stored and reported through getShowCheckState; what each row shows comes from the
     * per-bean select state that showCheck writes.
     */
    private boolean isShowCheck = false;
    private boolean isSelectAll = false;

    /**
     * Families of codes: news 0–4, image set 11–15, video 21–25, link 31–36, TV live 51–53, event
     * live 61–63, broadcast 71–73. getItemViewType folds every member of a family into its
     * LeftImage code, so only 0, 11, 21, 31, 51, 61 and 71 ever reach the RecyclerView as view
     * types.
     */
    private final int ScriptStyle_News_LeftImage = 0;      // 新闻稿文件样式
    private final int ScriptStyle_News_ThreeImage = 1;
    private final int ScriptStyle_News_BigImage = 2;
    private final int ScriptStyle_News_NoImage = 3;
    private final int ScriptStyle_News_RightImage = 4;

    private final int ScriptStyle_Images_LeftImage = 11;    // 图集类型文件样式
    private final int ScriptStyle_Images_BigImage = 12;
    private final int ScriptStyle_Images_ThreeImage = 13;
    private final int ScriptStyle_Images_RightImage = 14;
    private final int ScriptStyle_Images_NoImage = 15;

    private final int ScriptStyle_Video_LeftImage = 21;     // 视频类型文件样式1
    private final int ScriptStyle_Video_CanPlay = 22;   // 视频类型文件样式2
    private final int ScriptStyle_Video_BigImage = 23;
    private final int ScriptStyle_Video_RightImage = 24;
    private final int ScriptStyle_Video_NoImage = 25;

    private final int ScriptStyle_Link_LeftImage = 31;   // 链接类型文件样式1
    private final int ScriptStyle_Link_ThreeImage = 32;
    private final int ScriptStyle_Link_BigImage = 33;
    private final int ScriptStyle_Link_RightImage = 34;
    private final int ScriptStyle_Link_NoImage = 35;
    private final int ScriptStyle_Link_TopImage = 36;

    private final int ScriptStyle_TvLive_LeftImage = 51;  // 电视直播文件样式
    private final int ScriptStyle_TvLive_BigImage = 52;
    private final int ScriptStyle_TvLive_RightImage = 53;

    private final int ScriptStyle_EventLive_LeftImage = 61;  // 事件直播文件样式
    private final int ScriptStyle_EventLive_BigImage = 62;
    private final int ScriptStyle_EventLive_RightImage = 63;

    private final int ScriptStyle_BroadCast_LeftImage = 71;  // 广播文件样式
    private final int ScriptStyle_BroadCast_BigImage = 72;
    private final int ScriptStyle_BroadCast_RightImage = 73;

    public CustomDefautLayoutAdapter(Context mContext, List<ColumnChildBean.ScriptsBean> list){
        this.mContext = mContext;
        this.list = list;
        // The isRegistered check keeps a second register call for the same adapter from reaching
        // EventBus, which rejects a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("CustomLayoutAdapter", "创建Holder 当前类型 --> " + viewType);
        // Because of the folding in getItemViewType, only the seven LeftImage codes arrive here.
        // The other labels only widen the cases, and news codes 1–4 break out to the same news
        // holder as the fallback below.
        switch (viewType){
            case ScriptStyle_News_LeftImage:
                return ViewHolderHelper.ScriptStyle.getNews_LeftImage(mContext,parent);

            case ScriptStyle_News_ThreeImage:
                break;
            case ScriptStyle_News_BigImage:

                break;
            case ScriptStyle_News_NoImage:

                break;
            case ScriptStyle_News_RightImage:

                break;

            case ScriptStyle_Images_LeftImage:
            case ScriptStyle_Images_BigImage:
            case ScriptStyle_Images_ThreeImage:
            case ScriptStyle_Images_RightImage:
            case ScriptStyle_Images_NoImage:
                return ViewHolderHelper.ScriptStyle.getImages_LeftImage(mContext,parent);

            case ScriptStyle_Video_LeftImage:
            case ScriptStyle_Video_CanPlay:
            case ScriptStyle_Video_BigImage:
            case ScriptStyle_Video_RightImage:
            case ScriptStyle_Video_NoImage:
                return ViewHolderHelper.ScriptStyle.getVideo_LeftImage(mContext,parent);

            case ScriptStyle_Link_LeftImage:
            case ScriptStyle_Link_ThreeImage:
            case ScriptStyle_Link_BigImage:
            case ScriptStyle_Link_RightImage:
            case ScriptStyle_Link_NoImage:
            case ScriptStyle_Link_TopImage:
                return ViewHolderHelper.ScriptStyle.getLink_LeftImage(mContext,parent);

            case ScriptStyle_TvLive_LeftImage:
            case ScriptStyle_TvLive_BigImage:
            case ScriptStyle_TvLive_RightImage:
                return ViewHolderHelper.ScriptStyle.getTvLive_LeftImage(mContext,parent);

            case ScriptStyle_EventLive_LeftImage:
            case ScriptStyle_EventLive_BigImage:
            case ScriptStyle_EventLive_RightImage:
                return ViewHolderHelper.ScriptStyle.getEventLive_LeftImage(mContext,parent);

            case ScriptStyle_BroadCast_LeftImage:
            case ScriptStyle_BroadCast_BigImage:
            case ScriptStyle_BroadCast_RightImage:
                return ViewHolderHelper.ScriptStyle.getBroadCast_LeftImage(mContext,parent);
        }
        // Any code not matched above still gets a news holder, so this method never returns null.
        return ViewHolderHelper.ScriptStyle.getNews_LeftImage(mContext,parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.d("CustomLayoutAdapter", "当前数据长度 --> " + list.size() + "    " + "当前下标 --> " + position);
        Log.d("CustomLayoutAdapter", "当前数据布局编码 --> " + getItemViewType(position));

        // Every holder made by onCreateViewHolder must be a BaseScriptStyleHolder, or this cast
        // throws ClassCastException.
        final BaseScriptStyleHolder baseHolder = (BaseScriptStyleHolder) holder;
        // The listener keeps the position from this bind. A click flips that bean's select flag
        // and swaps the icon in place, with no adapter notify, so other rows are not redrawn.
        baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).isSelect()) {
                    list.get(position).setSelect(false);
                    baseHolder.ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_un_select);
                } else {
                    list.get(position).setSelect(true);
                    baseHolder.ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_select);
                }

            }
        });
        // Only the LeftImage holder kinds are checked, matching the seven holders
        // onCreateViewHolder can create. A holder of any other class gets the click listener but
        // no data.
        if (holder instanceof ScriptStyle_News_LeftImage){
            ((ScriptStyle_News_LeftImage)holder).setData(list.get(position));
        }else if (holder instanceof ScriptStyle_Images_LeftImage){
            ((ScriptStyle_Images_LeftImage)holder).setData(list.get(position));
        }else if (holder instanceof ScriptStyle_Video_LeftImage){
            ((ScriptStyle_Video_LeftImage)holder).setData(list.get(position));
        }else if (holder instanceof ScriptStyle_Link_LeftImage){
            ((ScriptStyle_Link_LeftImage)holder).setData(list.get(position));
        }else if (holder instanceof ScriptStyle_TvLive_LeftImage){
            ((ScriptStyle_TvLive_LeftImage)holder).setData(list.get(position));
        }else if (holder instanceof ScriptStyle_EventLive_LeftImage){
            ((ScriptStyle_EventLive_LeftImage)holder).setData(list.get(position));
        }else if (holder instanceof ScriptStyle_BroadCast_LeftImage){
            ((ScriptStyle_BroadCast_LeftImage)holder).setData(list.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // With no payload, RecyclerView wants a full bind, so it defers to the two-argument
        // method, which also resets the click listener.
        if (payloads.isEmpty()){
            this.onBindViewHolder(holder,position);
            Log.d("FactListRecAdapter","position:"+position+" payloads is empty");
        }else{
            // The first payload must be a ScriptsBean, or this cast throws ClassCastException. Any
            // further payloads are ignored, the holder is filled from the payload bean rather than
            // the list entry, and the click listener from the last full bind stays in place.
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) payloads.get(0);
            if (holder instanceof ScriptStyle_News_LeftImage){
                ((ScriptStyle_News_LeftImage) holder).setData(bean);
            }else if (holder instanceof ScriptStyle_Images_LeftImage){
                ((ScriptStyle_Images_LeftImage) holder).setData(bean);
            }else if (holder instanceof ScriptStyle_Video_LeftImage){
                ((ScriptStyle_Video_LeftImage) holder).setData(bean);
            }else if (holder instanceof ScriptStyle_Link_LeftImage){
                ((ScriptStyle_Link_LeftImage) holder).setData(bean);
            }else if (holder instanceof ScriptStyle_TvLive_LeftImage){
                ((ScriptStyle_TvLive_LeftImage) holder).setData(bean);
            }else if (holder instanceof ScriptStyle_EventLive_LeftImage){
                ((ScriptStyle_EventLive_LeftImage) holder).setData(bean);
            }else if (holder instanceof ScriptStyle_BroadCast_LeftImage){
                ((ScriptStyle_BroadCast_LeftImage) holder).setData(bean);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, unlike the null checks in showCheck, selectAll and
        // getSelectList.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: release style "23" parses to 23 (video big image) and returns 21, which
        // onCreateViewHolder maps to the video holder. A non-numeric or null style makes parseInt
        // throw, and an out-of-range position makes get throw. Both are caught and give news code
        // 0.
        try{
            Log.d("CustomLayoutAdapter", "当前布局 --> "+list.get(position).getReleaseStyle());
            // The style string must be a plain decimal integer such as "12". Leading or trailing
            // spaces make parseInt fail.
            switch (Integer.parseInt(list.get(position).getReleaseStyle())){
                case ScriptStyle_News_LeftImage:    // 新闻类型
                case ScriptStyle_News_ThreeImage:
                case ScriptStyle_News_BigImage:
                case ScriptStyle_News_NoImage:
                case ScriptStyle_News_RightImage:

                    return ScriptStyle_News_LeftImage;

                case ScriptStyle_Images_LeftImage: // 图集类型
                case ScriptStyle_Images_BigImage:
                case ScriptStyle_Images_ThreeImage:
                case ScriptStyle_Images_RightImage:
                case ScriptStyle_Images_NoImage:

                    return ScriptStyle_Images_LeftImage;

                case ScriptStyle_Video_LeftImage:       // 视频类型
                case ScriptStyle_Video_CanPlay:
                case ScriptStyle_Video_BigImage:
                case ScriptStyle_Video_RightImage:
                case ScriptStyle_Video_NoImage:

                    return ScriptStyle_Video_LeftImage;

                case ScriptStyle_Link_LeftImage:        // 链接类型
                case ScriptStyle_Link_ThreeImage:
                case ScriptStyle_Link_BigImage:
                case ScriptStyle_Link_RightImage:
                case ScriptStyle_Link_NoImage:
                case ScriptStyle_Link_TopImage:

                    return ScriptStyle_Link_LeftImage;

                case ScriptStyle_TvLive_LeftImage:       // 电视直播文件样式
                case ScriptStyle_TvLive_BigImage:
                case ScriptStyle_TvLive_RightImage:

                    return ScriptStyle_TvLive_LeftImage;

                case ScriptStyle_EventLive_LeftImage:   // 事件直播文件样式
                case ScriptStyle_EventLive_BigImage:
                case ScriptStyle_EventLive_RightImage:

                    return ScriptStyle_EventLive_LeftImage;

                case ScriptStyle_BroadCast_LeftImage:   // 广播文件样式
                case ScriptStyle_BroadCast_BigImage:
                case ScriptStyle_BroadCast_RightImage:

                    return ScriptStyle_BroadCast_LeftImage;
            }
        }catch (Exception e){
            return ScriptStyle_News_LeftImage;
        }
        // A number that parses but belongs to no family, such as 40, leaves the switch and is
        // drawn as news.
        return ScriptStyle_News_LeftImage;
    }


    /**
     * 获取当前布局下选择框状态
     * */
    public boolean getShowCheckState(){
        return isShowCheck;
    }
    /**
     * 显示选择框
     * */
    public void showCheck(boolean isshowCheck){
        // The flag is copied onto every bean as its select state, and the redraw lets each holder
        // pick it up. A null or empty list skips the loop but still redraws.
        this.isShowCheck = isshowCheck;
        if (list != null && list.size()>0){
            for (int i = 0; i<list.size();i++){
                list.get(i).setSelectState(isshowCheck);
            }
        }
        notifyDataSetChanged();
    }
    /*
     * 全选
     * */
    public void selectAll(boolean isSelect){
        // Sets the select flag on every bean to the same value, then redraws every row, so icons
        // set earlier by single clicks are refreshed from the flags.
        this.isSelectAll = isSelect;
        if (list != null && list.size()>0){
            for (int i =0; i<list.size(); i++){
                list.get(i).setSelect(isSelect);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * 获取选中的文件
     * */
    public List<ColumnChildBean.ScriptsBean> getSelectList(){
        // Returns null rather than an empty list both when the list is null or empty and when
        // nothing is selected. Callers must check for null.
        if (list != null && list.size()>0){
            // The result holds the same bean objects as the list, in list order. With five beans
            // and indices 1 and 3 selected, it holds those two.
            List<ColumnChildBean.ScriptsBean> selectList = new ArrayList<>();
            for (int i = 0;i<list.size();i++){
                if (list.get(i).isSelect()){
                    selectList.add(list.get(i));
                }
            }
            if (selectList.size()>0){
                return selectList;
            }else {
                return null;
            }
        }else {
            return null;
        }
    }

    /**
     * EventBus事件总线接收部分
     *
     * */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BrowseEB browseEB){
        // EventBus calls this method on the main thread, so notifyDataSetChanged below runs where
        // RecyclerView needs it.
        boolean isSureChange = false;
        for (int i =0; i<list.size();i++){
            // The event id is compared with equals against each bean's release source id, so a
            // null id in the event throws NullPointerException. The loop does not stop at the
            // first match.
            if (browseEB.getId().equals(list.get(i).getReleaseSourceId())){
                isSureChange = true;
            }
        }
        if (isSureChange){
            // Beans are not changed here. This method only redraws the whole list, because the
            // matching row's position is not kept.
            notifyDataSetChanged();
        }
    }
}
