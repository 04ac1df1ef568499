/*
 * Binds subscription accounts to rows with a logo, a name and a subscribe icon, and keeps their
 * subscribed state in step with other pages. The constructor registers the adapter on the default
 * EventBus. subscriptionStatusChange then updates the flag of matching items on the main thread
 * and redraws all rows. convert hands each row's status icon and position to viewOnClickListener,
 * so the page decides what subscribing does. The page must call unregister when it is destroyed,
 * or the adapter stays registered.
 */
package com.galravio.module_pae_number.adapter;

import android.content.Context;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.eventBusBean.SubscriptionStatusEB;
import com.galravio.module_base.Bean.module_pae_number_bean.SubscriptionBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.adapter.RecyclerViewHolder;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_pae_number.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 订阅号条目：logo、名称、订阅按钮
 * 订阅按钮交给 ViewOnClickListener(按钮, 下标)，由页面处理订阅&取消订阅
 * 其他页面(订阅号详情、新闻详情)订阅状态改变时，通过 SubscriptionStatusEB 同步列表中的订阅状态，页面销毁时调用 unregister()
 */
public class SubscriptionRecommendAdapter extends MyRecyclerAdapter<SubscriptionBean.DataBean.ListBean> {

    public SubscriptionRecommendAdapter(Context context, List<SubscriptionBean.DataBean.ListBean> list, int layoutId) {
        super(context, list, layoutId);
        // The isRegistered check avoids registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void convert(RecyclerViewHolder holder, SubscriptionBean.DataBean.ListBean item, int position) {
        //logo
        SimpleDraweeView logo = holder.getView(R.id.item_griditem_subscription_logo);
        // Null logo URLs are replaced with "" before being passed to FrescoUtils, and the
        // placeholder image stands in meanwhile.
        FrescoUtils.setFrescoImg(logo, item.getSubscriptionNumberLowLogoUrl() == null ? "" : item.getSubscriptionNumberLowLogoUrl(),
                item.getSubscriptionNumberLogoUrl() == null ? "" : item.getSubscriptionNumberLogoUrl(), AppResource.AppMipmap.perch_pic_small, true);
        //名称
        holder.setText(R.id.item_griditem_subscription_name, item.getSubscriptionNumberName());
        //订阅状态 1 已订阅  2 未订阅
        holder.setImageResource(R.id.item_griditem_subscription_status,
                "1".equals(item.getFlag()) ? AppResource.AppMipmap.is_subscription : AppResource.AppMipmap.no_subscription);
        // The listener is given the button and position each time a row is bound, which lets the
        // page attach its own subscribe and unsubscribe handling. Without a listener, the icon has
        // no action.
        if (viewOnClickListener != null) {
            viewOnClickListener.ViewOnClick(holder.getView(R.id.item_griditem_subscription_status), position);
        }
    }

    /**
     * 订阅状态改变 flag 1 订阅, 2 取消订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriptionStatusChange(SubscriptionStatusEB event) {
        Log.d("SubscriptionRecommendAd", "订阅状态改变 --> " + event.getSubscriptionNumberId() + " " + event.getFlag());
        // Every item with a matching id is updated, and items with a null id are skipped.
        for (SubscriptionBean.DataBean.ListBean bean : list) {
            if (bean.getSubscriptionNumberId() != null && bean.getSubscriptionNumberId().equals(event.getSubscriptionNumberId())) {
                // The int flag is stored as text, so 1 becomes "1" and shows the subscribed icon,
                // while 2 becomes "2" and shows the unsubscribed one.
                bean.setFlag(event.getFlag() + "");
            }
        }
        // All rows are redrawn, even when no item matched the event.
        notifyDataSetChanged();
    }

    /**
     * 注销 EventBus
     */
    public void unregister() {
        // The check makes repeated calls harmless, including a call after the adapter is already
        // unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
