/*
 * Gives subclasses a fixed setup path in onCreate and a matching teardown in onDestroy, plus small
 * helpers for the status bar, the navigation bar, permission checks and logging tagged with the
 * subclass name. Whether to register with EventBus is decided by reflection over the subclass
 * chain, so activities without handlers never register.
 */
package com.galravio.module_base.base;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.utils.PermissionsUtils;
import com.galravio.module_base.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * description: Activity 基类
 * onCreate 依次: ARouter 参数注入 -> setContentView(getLayoutId()) -> 有 @Subscribe 方法时注册 EventBus -> initView()
 * onDestroy 时若仍注册着 EventBus 则注销(子类自己注销也没关系)
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    //当前 Activity，用作 Context 和 FragmentManager 的来源
    protected AppCompatActivity me;

    /**
     * 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // me is set before injection and initView, so subclasses can already use it there.
        me = this;
        //ARouter 参数注入(@Autowired)
        ARouter.getInstance().inject(this);
        setContentView(getLayoutId());
        //子类有 @Subscribe 方法才注册 EventBus
        if (hasSubscribeMethod() && !EventBus.getDefault().isRegistered(this)) {
            // register still throws EventBusException when EventBus itself finds no subscriber
            // method, e.g. after hasSubscribeMethod returned true on a reflection error; the
            // exception is only logged and setup goes on.
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                Log.d(getClass().getSimpleName(), "EventBus 注册 失败 --> " + e);
            }
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching an activity that is being
        // torn down; the check makes this a no-op when a subclass already unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 判断子类(到本类为止)是否声明了 @Subscribe 方法
     */
    private boolean hasSubscribeMethod() {
        Class<?> clazz = getClass();
        // The walk starts at the runtime class and stops before BaseAppCompatActivity, so handlers
        // declared in this class or its parents are not counted; getDeclaredMethods covers private
        // methods but not inherited ones, hence the climb.
        while (clazz != null && clazz != BaseAppCompatActivity.class) {
            try {
                for (Method method : clazz.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Subscribe.class)) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                //某些方法的参数类型找不到时 getDeclaredMethods 会抛出异常，交给 EventBus 自己判断
                Log.d(getClass().getSimpleName(), "检查 @Subscribe 方法 异常 --> " + e);
                return true;
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    /**
     * 设置状态栏文字颜色
     *
     * @param dark true 深色文字(浅色背景)，false 浅色文字(深色背景)
     */
    protected void setDarkStatusBarTheme(boolean dark) {
        StatusBarUtil.setAndroidNativeLightStatusBar(this, dark);
    }

    /**
     * 设置底部导航栏背景色
     *
     * @param color 颜色值(不是资源ID)
     */
    protected void setNavigationBarBackgroundColor(int color) {
        // setNavigationBarColor exists only from API 21, so on older devices this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * 检查权限是否都已授予
     */
    public boolean checkPermissions(String... permissions) {
        return PermissionsUtils.getInstance().checkPermissions(this, permissions);
    }

    /**
     * 打印日志，TAG 为当前类名
     */
    protected void log(Object obj) {
        Log.d(getClass().getSimpleName(), String.valueOf(obj));
    }

    protected void log(String msg) {
        Log.d(getClass().getSimpleName(), String.valueOf(msg));
    }
}
