/*
 * Robolectric tests drive the ask-politics screens against a shared test server, using the store's
 * seeded questions. Every test enters through openHome, which routes a script bean through
 * PageUtils and then builds whatever activity was launched. Each later screen is opened the same
 * way: start() takes the next started Intent from the application shadow and builds that activity.
 * Loading is asynchronous, so checks poll with TestSupport.await, and lists are measured by hand
 * before their rows are read. Tests that change question Q1001 in the live store put back its
 * seeded status and list sizes in finally blocks.
 */
package com.galravio.module_net_ask_politics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.fragment.AllUnitFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 问政：首页列表、所有单位、问政详情(进度、聊天、标记已解决) */
@RunWith(RobolectricTestRunner.class)
public class NetAskPoliticsTest {
    /**
     * The server is started once for the class, before any activity asks it for data.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Tests that change the store's question maps still undo those changes themselves in
        // finally blocks.
        TestSupport.reset();
    }

    /** 和点击"问政"链接稿件一样，经 PageUtils 打开问政首页，等最新问政列表 */
    private static NetAskPoliticsActivity openHome() {
        // Release source type 4 with a router URL is expected to make selectPage launch
        // NetAskPoliticsActivity, and start() asserts exactly that.
        ColumnChildBean.ScriptsBean bean = new ColumnChildBean.ScriptsBean();
        bean.setReleaseSourceType(4);
        bean.setLinkUrl(BaseApp.RouterBaseUrl + "/askingPoliticsHome");
        PageUtils.getInstance().selectPage(ApplicationProvider.getApplicationContext(), bean, PageUtils.getInstance().PageType_Activity);
        NetAskPoliticsActivity home = start(NetAskPoliticsActivity.class);
        RecyclerView rec = home.findViewById(R.id.net_ask_politics_rec);
        // An item count of 4 only shows the adapter holds the data; child views do not exist until
        // layout runs next.
        TestSupport.await(() -> rec.getAdapter().getItemCount() == 4);
        layout(rec);
        return home;
    }

    /** 首页点第 position 条问政，打开问政详情并等它加载 */
    private static AdvisoryDetailsActivity openQuestion(int position) {
        RecyclerView rec = openHome().findViewById(R.id.net_ask_politics_rec);
        // Position indexes laid-out children, which works because openHome lays the list out with
        // unbounded height, so all 4 rows are children.
        rec.getChildAt(position).performClick();
        AdvisoryDetailsActivity details = start(AdvisoryDetailsActivity.class);
        // A non-empty title is used as the sign that the detail request has come back.
        TestSupport.await(() -> text(details, R.id.advisory_details_title).length() > 0);
        return details;
    }

    private static <T extends Activity> T start(Class<T> type) {
        Application app = ApplicationProvider.getApplicationContext();
        // getNextStartedActivity consumes the Intent, so each start() call needs its own fresh
        // launch; a second call with nothing launched gets null and fails on getComponent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the full create-to-resume sequence with the real Intent, so the activity
        // reads its extras and starts its own loading.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Robolectric 不走绘制流程，列表要自己量一次才有条目 */
    private static RecyclerView layout(RecyclerView list) {
        // Exact width 1080 with UNSPECIFIED height lets the list grow to its whole content height,
        // so no row is left out of view or recycled away.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void login(String userId) {
        // commit() writes synchronously, so the userId is already stored when the next activity
        // decides who may see the action bar.
        BaseApp.userSP.edit().putString("userId", userId).commit();
    }

    @Test
    public void homeListsLatestQuestionsWithStateAskerUnitAndTime() {
        RecyclerView rec = openHome().findViewById(R.id.net_ask_politics_rec);
        View first = rec.getChildAt(0);
        assertEquals("小区门口路灯不亮", text(first, R.id.item_net_ask_politics_bottom_title));
        assertEquals("未回复", text(first, R.id.item_net_ask_politics_bottom_status));
        assertEquals("提问人：张三", text(first, R.id.item_net_ask_politics_bottom_questioner));
        assertEquals("问政单位：城东区政府", text(first, R.id.item_net_ask_politics_bottom_unit));
        // Only the timestamp's shape is checked, so the result does not depend on the machine's
        // time zone.
        assertTrue(text(first, R.id.item_net_ask_politics_bottom_time).matches("2024\\.0[56]\\.\\d{2} \\d{2}:\\d{2}"));
        assertEquals("已回复", text(rec.getChildAt(1), R.id.item_net_ask_politics_bottom_status));
        assertEquals("已解决", text(rec.getChildAt(3), R.id.item_net_ask_politics_bottom_status));
        assertEquals("提问人：李四", text(rec.getChildAt(3), R.id.item_net_ask_politics_bottom_questioner));
    }

    @Test
    public void allUnitsShowsATabPerCategoryWithItsUnitsAndQuestions() {
        openHome().findViewById(R.id.net_ask_politics_all_units).performClick();
        AllUnitsActivity units = start(AllUnitsActivity.class);
        ViewPager pager = units.findViewById(R.id.all_units_vp);
        // The adapter is null until the unit categories arrive, so both the null check and the
        // count of 2 are polled.
        TestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("市直部门", pager.getAdapter().getPageTitle(0));
        assertEquals("区县", pager.getAdapter().getPageTitle(1));
        ViewGroup tabs = units.findViewById(R.id.all_units_tab);
        assertEquals("区县", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Sizes count unit names plus question titles flattened together: three city units with
        // one question each gives 6, and two county units, where only the first has a question,
        // gives 3.
        List<String> city = unitTexts(units, 0, 6);
        assertEquals("[市公安局, 电动车上牌需要哪些材料?, 市教育局, 学区划分什么时候公布?, 市交通运输局, 二号线早高峰能否加密班次?]", city.toString());
        List<String> county = unitTexts(units, 1, 3);
        assertEquals("[城东区政府, 小区门口路灯不亮, 城西区政府]", county.toString());
    }

    /** 第 page 页的单位名称和各单位下的问政标题，等到共 size 条 */
    private static List<String> unitTexts(AllUnitsActivity units, int page, int size) {
        ViewPager pager = units.findViewById(R.id.all_units_vp);
        // instantiateItem followed by finishUpdate commits the fragment transaction, so the page's
        // fragment gets a view without any swiping.
        AllUnitFragment fragment = (AllUnitFragment) pager.getAdapter().instantiateItem(pager, page);
        pager.getAdapter().finishUpdate(pager);
        List<String> out = new ArrayList<>();
        TestSupport.await(() -> {
            // The list is rebuilt from scratch on every poll, so retries do not pile up duplicate
            // entries.
            out.clear();
            ViewGroup layout = fragment.getView().findViewById(R.id.fragment_all_unit_layout);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View unit = layout.getChildAt(i);
                out.add(text(unit, R.id.item_all_unit_name));
                // Each unit row holds its own nested RecyclerView, which also needs a manual
                // layout before its question rows exist.
                RecyclerView rec = layout(unit.findViewById(R.id.item_all_unit_rec));
                for (int j = 0; j < rec.getChildCount(); j++) {
                    out.add(text(rec.getChildAt(j), R.id.item_net_ask_politics_bottom_title));
                }
            }
            return out.size() == size;
        });
        return out;
    }

    @Test
    public void askerSeesProgressAndRepliesAndMarksTheQuestionSolved() {
        login("10001");
        AdvisoryDetailsActivity details = openQuestion(1);
        // This is the live store map, so the status change made through the server shows up here
        // and can be put back afterwards.
        Map<String, Object> q1001 = TestSupport.server().store().questions.get("Q1001");
        List<?> rates = (List<?>) q1001.get("rateList");
        try {
            assertEquals("二号线早高峰能否加密班次?", text(details, R.id.advisory_details_title));
            assertEquals("张三", text(details, R.id.advisory_details_name));
            assertEquals("状态: 已回复", text(details, R.id.advisory_details_status));
            assertEquals("所属单位：市交通运输局", text(details, R.id.advisory_details_unit_name));
            RecyclerView progress = details.findViewById(R.id.advisory_details_rec_progress);
            // Layout is repeated inside the poll because the progress entries may arrive after the
            // first layout.
            TestSupport.await(() -> layout(progress).getChildCount() == 3);
            assertEquals("市交通运输局已受理", text(progress.getChildAt(1), R.id.item_progress_list_message));
            RecyclerView chat = details.findViewById(R.id.advisory_details_rec_content);
            TestSupport.await(() -> layout(chat).getChildCount() == 1);
            assertTrue(text(chat.getChildAt(0), R.id.item_left_chat_frame_content).startsWith("您好,您反映的问题已转交"));

            View bar = details.findViewById(R.id.advisory_details_bottom);
            assertEquals(View.VISIBLE, bar.getVisibility());
            // Solving hides the bottom bar, shows the solved badge and moves the stored status
            // from 1 to 2.
            details.findViewById(R.id.advisory_details_but_yjj).performClick();
            TestSupport.await(() -> "问题已解决".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, bar.getVisibility());
            assertEquals(View.VISIBLE, details.findViewById(R.id.advisory_details_solve_img).getVisibility());
            assertEquals(2, q1001.get("status"));
        } finally {
            // 恢复种子数据，别的测试还要用 Q1001
            q1001.put("status", 1);
            // Marking solved appends progress entries past the 3 seeded ones; trimming back to 3
            // keeps other tests' progress count at 3.
            while (rates.size() > 3) {
                rates.remove(rates.size() - 1);
            }
        }
    }

    @Test
    public void theAskersReplyIsSentAndShowsOnTheReopenedQuestion() {
        login("10001");
        AdvisoryDetailsActivity details = openQuestion(1);
        Map<String, Object> q1001 = TestSupport.server().store().questions.get("Q1001");
        List<?> replies = (List<?>) q1001.get("replyList");
        List<?> rates = (List<?>) q1001.get("rateList");
        try {
            details.findViewById(R.id.advisory_details_but_hf).performClick();
            WriteBackActivity write = start(WriteBackActivity.class);
            assertEquals("二号线早高峰能否加密班次?", text(write, R.id.write_back_title));
            write.findViewById(R.id.write_back_send).performClick();
            // The empty-content check needs no await because the rejection toast appears without a
            // server call.
            assertEquals("不能发送空评论", ShadowToast.getTextOfLatestToast());

            ((TextView) write.findViewById(R.id.write_back_content)).setText("希望尽快落实");
            write.findViewById(R.id.write_back_send).performClick();
            // The write screen finishes itself once the reply is accepted, so isFinishing marks
            // the end of the request.
            TestSupport.await(write::isFinishing);
            assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

            // Reopening goes through home again, which pulls fresh Intents, so the chat is
            // reloaded from the store and not reused from the first screen.
            AdvisoryDetailsActivity again = openQuestion(1);
            RecyclerView chat = again.findViewById(R.id.advisory_details_rec_content);
            TestSupport.await(() -> layout(chat).getChildCount() == 2);
            assertEquals("希望尽快落实", text(chat.getChildAt(1), R.id.item_right_chat_frame_content));
        } finally {
            // Only the seeded reply is kept; the one sent here and any progress entries it added
            // are removed.
            while (replies.size() > 1) {
                replies.remove(replies.size() - 1);
            }
            while (rates.size() > 3) {
                rates.remove(rates.size() - 1);
            }
        }
    }

    @Test
    public void othersSeeNoBarAndASolvedQuestionShowsBothSidesOfTheChat() {
        // User 10002 is not the asker of Q1001, so the reply/solve bar stays hidden even though
        // the question is answered.
        login("10002");
        AdvisoryDetailsActivity notMine = openQuestion(1);
        assertEquals("状态: 已回复", text(notMine, R.id.advisory_details_status));
        assertEquals(View.GONE, notMine.findViewById(R.id.advisory_details_bottom).getVisibility());

        // The solved question at position 3 hides the bar for every user but shows both the unit's
        // and the asker's messages.
        AdvisoryDetailsActivity solved = openQuestion(3);
        assertEquals("状态: 已解决", text(solved, R.id.advisory_details_status));
        assertEquals(View.GONE, solved.findViewById(R.id.advisory_details_bottom).getVisibility());
        assertEquals(View.VISIBLE, solved.findViewById(R.id.advisory_details_solve_img).getVisibility());
        RecyclerView chat = solved.findViewById(R.id.advisory_details_rec_content);
        TestSupport.await(() -> layout(chat).getChildCount() == 2);
        assertEquals("您好,学区划分将于六月底在教育局官网公布。", text(chat.getChildAt(0), R.id.item_left_chat_frame_content));
        assertEquals("收到,谢谢!", text(chat.getChildAt(1), R.id.item_right_chat_frame_content));
    }

    @Test
    public void aReplyOfAnotherUserTypeShowsAsALeftBubble() {
        // A reply with user type 3 is added straight to the store with no login, checking that
        // only the asker's own type is drawn as a right bubble.
        List<Object> replies = (List<Object>) TestSupport.server().store().questions.get("Q1001").get("replyList");
        replies.add(Map.of("politicsReplyUsertype", 3, "politicsReplyContent", "热线已记录", "politicsReplyCreatetime", "1717000000"));
        try {
            RecyclerView chat = openQuestion(1).findViewById(R.id.advisory_details_rec_content);
            TestSupport.await(() -> layout(chat).getChildCount() == 2);
            assertEquals("热线已记录", text(chat.getChildAt(1), R.id.item_left_chat_frame_content));
        } finally {
            // The extra reply is removed even on failure so Q1001 again holds a single reply for
            // other tests.
            replies.remove(replies.size() - 1);
        }
    }

    @Test
    public void solvingAnUnansweredQuestionShowsTheServerReasonAndKeepsTheBar() {
        login("10001");
        AdvisoryDetailsActivity details = openQuestion(0);
        assertEquals("状态: 未回复", text(details, R.id.advisory_details_status));
        // With no replies the chat list is hidden entirely, not shown empty.
        assertEquals(View.GONE, details.findViewById(R.id.advisory_details_rec_content).getVisibility());
        details.findViewById(R.id.advisory_details_but_yjj).performClick();
        // The server refuses to solve an unanswered question, and its reason text is shown as the
        // toast while the bar and the missing badge stay as they were.
        TestSupport.await(() -> "单位尚未回复,暂不能确认解决".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.advisory_details_bottom).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.advisory_details_solve_img).getVisibility());
    }
}
