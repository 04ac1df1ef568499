package com.galravio.module_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserStatusUtilsTest {

    public static class LoginEvents {
        final List<Integer> statuses = new ArrayList<>();

        @Subscribe
        public void on(LoginEB eb) {
            statuses.add(eb.getLoginStatus());
        }
    }

    private final LoginEvents events = new LoginEvents();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        TestSupport.reset();
    }

    @Test
    public void passwordLoginStoresTheUserAndLogoutClearsIt() {
        // 与密码登录页相同：Login_PassWord 的 data 交给 loginIn
        Map<String, Object> params = new HashMap<>();
        params.put("phone", "13800000001");
        params.put("password", "abc12345");
        OkhttpUtils.getInstener().doPostJson(Api.Login_PassWord, params, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                UserBean userBean = GsonUtils.getInstance().json2Bean(json, UserBean.class);
                assertEquals(0, userBean.getStatus());
                UserStatusUtils.getInstance().loginIn(userBean.getData());
            }

            @Override
            public void OnFailed(Exception e) {
                throw new AssertionError(e);
            }
        });
        TestSupport.await(() -> UserStatusUtils.getInstance().checkLogingStatus());
        assertEquals("10001", BaseApp.userSP.getString("userId", ""));
        assertEquals("13800000001", BaseApp.userSP.getString("userPhone", ""));
        assertFalse(BaseApp.userSP.getString("userToken", "").isEmpty());

        int before = TestSupport.server().log().size();
        UserStatusUtils.getInstance().loginOut();
        assertFalse(UserStatusUtils.getInstance().checkLogingStatus());
        assertEquals("", BaseApp.userSP.getString("userPhone", ""));
        assertEquals(List.of(0), events.statuses);
        TestSupport.await(() -> TestSupport.server().log().subList(before, TestSupport.server().log().size())
                .stream().anyMatch(l -> l.contains("/api/app/user/logout") && l.contains("10001")));
    }

    @Test
    public void refreshOfAnExpiredUserLogsOut() {
        BaseApp.userSP.edit().putString("userId", "99999").putString("userNick", "旧用户").commit();
        UserStatusUtils.getInstance().refreshUserData();
        TestSupport.await(() -> !UserStatusUtils.getInstance().checkLogingStatus());
        assertEquals("", BaseApp.userSP.getString("userNick", ""));
        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(events.statuses.contains(0));
    }
}
