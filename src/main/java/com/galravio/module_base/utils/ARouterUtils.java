/*
 * Gives out one lazily created shared instance that holds fourteen public integer module codes,
 * numbered 0 to 13, and builds ARouter navigation callbacks. In those callbacks the arrival hook
 * does nothing, and the lost and interrupt hooks only defer to NavCallback.
 */
package com.galravio.module_base.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

public class ARouterUtils {
    private static ARouterUtils instance;
    public int Module_Base = 0;
    public int Module_Comment = 1;
    public int Module_Douyin = 2;
    public int Module_Event = 3;
    public int Module_Fact = 4;
    public int Module_Live = 5;
    public int Module_Login = 6;
    public int Module_News = 7;
    public int Module_Shop = 8;
    public int Module_Video = 9;
    public int Module_Pae_Number = 10;
    public int Module_Net_Ask_Politics = 11;
    public int Module_Broadcast = 12;
    public int Module_Integral = 13;

    private ARouterUtils() {
    }

    /**
     * The instance is built on the first call, and later calls return that same object.
     */
    public static ARouterUtils getInstance() {
        if (instance == null) {
            instance = new ARouterUtils();
        }
        return instance;
    }

    /**
     * The context parameter is never read. Every call returns a new anonymous callback, so nothing
     * is shared between callers through it.
     */
    public NavCallback getNavCallback(Context context) {
        return new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                super.onInterrupt(postcard);
            }
        };
    }
}
