/*
 * Lists single articles, choosing each row's layout from the article's releaseStyle.
 * getItemViewType parses that string with getScriptStyle, RecyclerView passes the code back as
 * viewType, and getScriptStyleHolder turns it into a holder from ViewHolderHelper.ScriptStyle.
 * Both static helpers are package-visible, and ComponentRecAdapter calls them for its
 * single-article rows, so a change to either mapping affects both adapters.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.ViewHolder.ViewHolderHelper;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;

import java.util.List;

/*
 * 单个item自定义样式列表，按稿件的 releaseStyle 选择对应的样式布局
 *
 * */
public class CustomLayoutAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ColumnChildBean.ScriptsBean> list;

    public CustomLayoutAdapter(Context mContext, List<ColumnChildBean.ScriptsBean> list) {
        this.mContext = mContext;
        // The list is stored as given, not copied, so the caller's changes appear once the adapter
        // is notified.
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("CustomLayoutAdapter", "创建Holder 当前类型 --> " + viewType);
        // The view type is the style code itself, with no offset.
        return getScriptStyleHolder(mContext, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseScriptStyleHolder) holder).setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows with the same releaseStyle share one view type and therefore share recycled
        // holders.
        return getScriptStyle(list.get(position));
    }

    /**
     * 稿件样式编码，空或者不是数字时按新闻样式 0 处理
     */
    static int getScriptStyle(ColumnChildBean.ScriptsBean bean) {
        // parseInt throws NumberFormatException for null, empty or non-numeric text, and the catch
        // covers any other exception as well, so every failure returns 0 instead of throwing.
        // Example: "22" gives 22, while " 3" and "abc" give 0.
        try {
            return Integer.parseInt(bean.getReleaseStyle());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 样式编码 → 样式Holder
     * 新闻 0-4 图集 11-15 视频 21-25 链接 31-36 电视直播 51-53 活动直播 61-63 广播 71-73，其他编码按新闻单图处理
     */
    static BaseScriptStyleHolder getScriptStyleHolder(Context context, ViewGroup parent, int style) {
        // Example: 22 maps to getVideo_CanPaly. Codes 0, 5, 16, any gap such as 26–30, and
        // non-numeric releaseStyle values all fall to the default and get getNews_LeftImage.
        switch (style) {
            case 1:
                return ViewHolderHelper.ScriptStyle.getNews_ThreeImage(context, parent);
            case 2:
                return ViewHolderHelper.ScriptStyle.getNews_BigImage(context, parent);
            case 3:
                return ViewHolderHelper.ScriptStyle.getNews_NoImage(context, parent);
            case 4:
                return ViewHolderHelper.ScriptStyle.getNews_RightImage(context, parent);

            case 11:
                return ViewHolderHelper.ScriptStyle.getImages_LeftImage(context, parent);
            case 12:
                return ViewHolderHelper.ScriptStyle.getImages_BigImage(context, parent);
            case 13:
                return ViewHolderHelper.ScriptStyle.getImages_ThreeImage(context, parent);
            case 14:
                return ViewHolderHelper.ScriptStyle.getImages_RightImage(context, parent);
            case 15:
                return ViewHolderHelper.ScriptStyle.getImages_NoImage(context, parent);

            case 21:
                return ViewHolderHelper.ScriptStyle.getVideo_LeftImage(context, parent);
            case 22:
                return ViewHolderHelper.ScriptStyle.getVideo_CanPaly(context, parent);
            case 23:
                return ViewHolderHelper.ScriptStyle.getVideo_BigImage(context, parent);
            case 24:
                return ViewHolderHelper.ScriptStyle.getVideo_RightImage(context, parent);
            case 25:
                return ViewHolderHelper.ScriptStyle.getVideo_NoImage(context, parent);

            case 31:
                return ViewHolderHelper.ScriptStyle.getLink_LeftImage(context, parent);
            case 32:
                return ViewHolderHelper.ScriptStyle.getLink_ThreeImage(context, parent);
            case 33:
                return ViewHolderHelper.ScriptStyle.getLink_BigImage(context, parent);
            case 34:
                return ViewHolderHelper.ScriptStyle.getLink_RightImage(context, parent);
            case 35:
                return ViewHolderHelper.ScriptStyle.getLink_NoImage(context, parent);
            case 36:
                return ViewHolderHelper.ScriptStyle.getLink_TopImage(context, parent);

            case 51:
                return ViewHolderHelper.ScriptStyle.getTvLive_LeftImage(context, parent);
            case 52:
                return ViewHolderHelper.ScriptStyle.getTvLive_BigImage(context, parent);
            case 53:
                return ViewHolderHelper.ScriptStyle.getTvLive_RightImage(context, parent);

            case 61:
                return ViewHolderHelper.ScriptStyle.getEventLive_LeftImage(context, parent);
            case 62:
                return ViewHolderHelper.ScriptStyle.getEventLive_BigImage(context, parent);
            case 63:
                return ViewHolderHelper.ScriptStyle.getEventLive_RightImage(context, parent);

            case 71:
                return ViewHolderHelper.ScriptStyle.getBroadCast_LeftImage(context, parent);
            case 72:
                return ViewHolderHelper.ScriptStyle.getBroadCast_BigImage(context, parent);
            case 73:
                return ViewHolderHelper.ScriptStyle.getBroadCast_RightImage(context, parent);

            default:
                return ViewHolderHelper.ScriptStyle.getNews_LeftImage(context, parent);
        }
    }
}
