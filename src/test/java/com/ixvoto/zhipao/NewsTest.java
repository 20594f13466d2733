package com.ixvoto.zhipao;

import static com.ixvoto.zhipao.ContentTest.rows;
import static com.ixvoto.zhipao.ContentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.DetailActivity;
import com.ixvoto.zhipao.activities.MoreNewsActivity;
import com.ixvoto.zhipao.activities.NewsListActivity;
import com.ixvoto.zhipao.activities.RegisterActivity;
import com.ixvoto.zhipao.activities.TrackActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** More news and activities, their detail and the sign-up; the older news list. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void activitiesPageOnPullUpAndAnOpenOneTakesTheSignUp() throws Exception {
        Host host = new Host();
        PullToRefreshListView ptr = activities(host, host.home("13800000001", "123456"));
        host.pull(ptr, false);
        host.await(() -> rows(ptr) == 12, 3000);
        assertTrue(Host.backend().requests().stream().anyMatch(r -> r.contains("qry11013.action?") && r.endsWith("&type=1&page=2")));

        DetailActivity detail = open(host, ptr, 0);
        assertEquals("泉城健步走打卡", text(detail, com.ixvoto.manage.R.id.tv_title));
        assertEquals("<p>泉城健步走打卡，欢迎报名参加。</p>", shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data);
        View signUp = detail.findViewById(R.id.btn_ok);
        signUp.performClick();
        host.await(() -> signUp.getVisibility() == View.GONE, 3000);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondSignUpIsRefusedAndAnEndedActivityTakesNone() throws Exception {
        Host host = new Host();
        PullToRefreshListView ptr = activities(host, host.home("13800000002", "abc12345"));
        for (String answer : new String[] {"报名成功", "您已报名该活动"}) {
            DetailActivity detail = open(host, ptr, 1);
            detail.findViewById(R.id.btn_ok).performClick();
            host.await(() -> answer.equals(ShadowToast.getTextOfLatestToast()), 3000);
            detail.findViewById(R.id.ibtn_back).performClick();
            host.runUntil(MoreNewsActivity.class, 2000);
        }
        assertEquals(View.VISIBLE, open(host, ptr, 1).findViewById(R.id.btn_ok).getVisibility());
        host.top().finish();
        host.runUntil(MoreNewsActivity.class, 2000);

        View ended = open(host, ptr, 3).findViewById(R.id.btn_ok);
        assertEquals(View.VISIBLE, ended.getVisibility());
        assertFalse(ended.isClickable());
    }

    @Test
    public void aGuestSigningUpIsAskedToRegister() throws Exception {
        Host host = new Host();
        PullToRefreshListView ptr = activities(host, host.home(null, null));
        open(host, ptr, 0).findViewById(R.id.btn_ok).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请完善相关个人资料!谢谢!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil(RegisterActivity.class, 2000);
    }

    @Test
    public void theOlderNewsListOpensWhenStartedDirectly() {
        Host host = new Host();
        host.launch(NewsListActivity.class);
        host.run(500);
        assertTrue(host.screen(), host.top() instanceof NewsListActivity);
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.pull_refresh_list).getVisibility());
    }

    /** The home's "more activities" list, its first page shown. */
    private static PullToRefreshListView activities(Host host, TrackActivity home) {
        home.findViewById(R.id.tv_more_xuyuan).performClick();
        MoreNewsActivity screen = host.runUntil(MoreNewsActivity.class, 3000);
        assertEquals("更多活动", text(screen, com.ixvoto.manage.R.id.tv_title));
        PullToRefreshListView ptr = screen.findViewById(R.id.pull_refresh_list);
        host.await(() -> rows(ptr) == 10, 3000);
        return ptr;
    }

    private static DetailActivity open(Host host, PullToRefreshListView ptr, int row) {
        host.tap(ptr.getRefreshableView(), row);
        DetailActivity detail = host.runUntil(DetailActivity.class, 2000);
        host.await(() -> !text(detail, com.ixvoto.manage.R.id.tv_title).isEmpty(), 3000);
        return detail;
    }
}
