package com.ixvoto.zhipao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.CommlistWebActivity;
import com.ixvoto.zhipao.activities.CommonListActivity;
import com.ixvoto.zhipao.activities.JiaoLianDetailActivity;
import com.ixvoto.zhipao.activities.JiaoLianListActivity;
import com.ixvoto.zhipao.activities.JianSActivity;
import com.ixvoto.zhipao.activities.SaiShiDetailActivity;
import com.ixvoto.zhipao.activities.SaiShiListActivity;
import com.ixvoto.zhipao.activities.TrackActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Articles, coaches and competitions, reached from the home tiles. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void articleListPagesOnPullUpReloadsOnPullDownAndOpensAnArticle() throws Exception {
        Host host = new Host();
        TrackActivity home = host.home("13800000001", "123456");
        host.tap((AdapterView<?>) home.findViewById(R.id.gridview_event), 2);
        CommonListActivity screen = host.runUntil(CommonListActivity.class, 3000);
        PullToRefreshListView ptr = screen.findViewById(R.id.pull_refresh_list);
        host.await(() -> rows(ptr) == 10, 3000);
        assertEquals("运动营养", text(screen, com.belrovio.ui.R.id.title));
        host.pull(ptr, false);
        host.await(() -> rows(ptr) == 20, 3000);
        host.pull(ptr, false);
        host.await(() -> rows(ptr) == 23, 3000);
        host.pull(ptr, false);
        host.run(1000);
        assertEquals(23, rows(ptr));
        assertTrue(Host.backend().requests().stream().noneMatch(r -> r.contains("categoryId=42&&page=4")));
        host.pull(ptr, true);
        host.await(() -> rows(ptr) == 10, 3000);

        host.tap(ptr.getRefreshableView(), 2);
        CommlistWebActivity web = host.runUntil(CommlistWebActivity.class, 2000);
        assertEquals("运动营养", text(web, R.id.tv_title));
        assertEquals("http://news-host.example/app_mobile/mobileArticle-1-4203.html",
                shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void fitnessInfoShowsBothTabsListsAndOpensAnArticle() throws Exception {
        Host host = new Host();
        TrackActivity home = host.home("13800000001", "123456");
        host.tap((AdapterView<?>) home.findViewById(R.id.gridview_event), 0);
        JianSActivity screen = host.runUntil(JianSActivity.class, 3000);
        PullToRefreshListView news = tabList(screen, 0), science = tabList(screen, 1);
        host.await(() -> rows(news) == 4 && rows(science) == 3, 3000);
        screen.findViewById(R.id.tab_kxyd).performClick();
        host.run(500);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vPager)).getCurrentItem());
        assertTrue(host.screen(), host.screen().contains("心率区间训练法"));

        host.tap(science.getRefreshableView(), 0);
        CommlistWebActivity web = host.runUntil(CommlistWebActivity.class, 2000);
        assertEquals("健身专栏", text(web, R.id.tv_title));
        assertEquals("http://www.articles.example/app_mobile/mobileArticle-1-5201.html",
                shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void coachesPageSearchByItemAndOpenACoach() throws Exception {
        Host host = new Host();
        TrackActivity home = host.home("13800000001", "123456");
        host.tap((AdapterView<?>) home.findViewById(R.id.gridview_event), 1);
        JiaoLianListActivity screen = host.runUntil(JiaoLianListActivity.class, 3000);
        PullToRefreshListView ptr = screen.findViewById(R.id.pull_refresh_list);
        host.await(() -> rows(ptr) == 10, 3000);
        host.pull(ptr, false);
        host.await(() -> rows(ptr) == 12, 3000);

        View search = screen.findViewById(R.id.btn_search);
        assertEquals(View.GONE, search.getVisibility());
        ((EditText) screen.findViewById(R.id.ed_search)).setText("游泳");
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        host.await(() -> rows(ptr) == 2, 3000);

        host.tap(ptr.getRefreshableView(), 0);
        JiaoLianDetailActivity detail = host.runUntil(JiaoLianDetailActivity.class, 2000);
        host.await(() -> "刘芳".equals(text(detail, R.id.name)), 3000);
        assertEquals("女", text(detail, R.id.xb));
        assertEquals("游泳", text(detail, R.id.zdxm));
        assertEquals("市中区经十路", text(detail, R.id.xxdz));
        assertEquals("暂无信息", text(detail, R.id.sztyzzzw));
    }

    @Test
    public void competitionsPageAndOpenOneWithItsFields() throws Exception {
        Host host = new Host();
        TrackActivity home = host.home("13800000001", "123456");
        host.tap((AdapterView<?>) home.findViewById(R.id.gridview_event), 3);
        SaiShiListActivity screen = host.runUntil(SaiShiListActivity.class, 3000);
        PullToRefreshListView ptr = screen.findViewById(R.id.pull_refresh_list);
        host.await(() -> rows(ptr) == 10, 3000);
        host.pull(ptr, false);
        host.await(() -> rows(ptr) == 12, 3000);

        host.tap(ptr.getRefreshableView(), 3);
        SaiShiDetailActivity detail = host.runUntil(SaiShiDetailActivity.class, 2000);
        assertEquals("社区广场舞展演", text(detail, R.id.name));
        assertEquals("泉城广场", text(detail, R.id.hddd));
        assertEquals("2025-06-01至2025-06-02", text(detail, R.id.ssbmsj));
        assertEquals("每队表演时长不超过六分钟。", text(detail, R.id.ssjj).trim());
        assertEquals("暂无信息", text(detail, R.id.lxr));
        assertEquals("暂无信息", text(detail, R.id.lxrdh));
    }

    @Test
    public void aCategoryOrASearchWithNothingShowsNoMoreInformation() throws Exception {
        Host host = new Host();
        TrackActivity home = host.home("13800000001", "123456");
        host.tap((AdapterView<?>) home.findViewById(R.id.gridview_life), 2);
        CommonListActivity empty = host.runUntil(CommonListActivity.class, 3000);
        assertEquals("开心笑", text(empty, com.belrovio.ui.R.id.title));
        host.await(() -> empty.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE, 3000);
        assertEquals("没有更多信息了", text(empty, R.id.tv_none));
        assertEquals(View.GONE, empty.findViewById(R.id.pull_refresh_list).getVisibility());
        empty.findViewById(R.id.ibtn_back).performClick();
        host.runUntil(TrackActivity.class, 2000);

        host.tap((AdapterView<?>) home.findViewById(R.id.gridview_event), 1);
        JiaoLianListActivity coaches = host.runUntil(JiaoLianListActivity.class, 3000);
        host.await(() -> rows(coaches.findViewById(R.id.pull_refresh_list)) == 10, 3000);
        ((EditText) coaches.findViewById(R.id.ed_search)).setText("冰球");
        coaches.findViewById(R.id.btn_search).performClick();
        host.await(() -> coaches.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE, 3000);
        assertEquals(View.GONE, coaches.findViewById(R.id.pull_refresh_list).getVisibility());
    }

    static int rows(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PullToRefreshListView tabList(JianSActivity screen, int tab) {
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.vPager)).getAdapter()).getItem(tab);
        return f.getView().findViewById(R.id.pull_refresh_list);
    }
}
