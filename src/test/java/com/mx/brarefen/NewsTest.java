/*
 * Robolectric tests of the news tab, the notice list and its detail screens, and the about and
 * disclaimer screens. Each test reaches a screen through the host activity's tab or options menu.
 * It builds the activity the host asked to start from the host's recorded intent, then waits for
 * the stub server's answer and reads the views. The static helpers simulate a finger drag on the
 * pull-to-refresh list and read a list's rows between its header and footer. They also wait on
 * dialogs by identity, because ShadowDialog only exposes the latest dialog shown.
 */
package com.mx.brarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.about.AboutActivity;
import com.mx.brarefen.main.about.DisclaimerActivity;
import com.mx.brarefen.main.news.NewsFragment;
import com.mx.brarefen.main.news.NewsInfoAcitivtiy;
import com.mx.brarefen.main.news.datas.NewsTitle;
import com.mx.brarefen.main.notice.NoticeActivtiy;
import com.mx.brarefen.main.notice.NoticeInfoActivity;
import com.mx.brarefen.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends StubApp {

	@Test
	public void newsTabListsPullsToRefreshLoadsMoreAndReadsAnItem() {
		TradeMainActivty host = startLoggedIn();
		host.findViewById(R.id.tab_news).performClick();
		waitFor(() -> shown() instanceof NewsFragment);
		// The loading dialog is already up as soon as the tab opens, before any titles have
		// arrived.
		assertEquals(host.getString(R.string.mx_dialog_wait), loadingText());
		ListView list = (ListView) shown().getView().findViewById(R.id.mx_lis_content);
		// Five adapter entries for three titles: the list wraps its header and footer into the
		// adapter, and rows() skips those two children.
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("本周现货市场成交回顾\n2024-06-28 15:30\n原油现货新品发行申购开始(第二期)\n2024-06-27 09:00\n"
				+ "交易时间调整提示\n2024-06-25 08:45\n", rows(list));

		// Kept so the pull below can be shown to open a new wait dialog rather than reuse this
		// one.
		Dialog firstWait = ShadowDialog.getLatestDialog();
		// A downward drag of 450 pixels pulls the header far enough that it switches to its
		// loading hint while the refresh runs.
		drag(list, 450);
		assertEquals(host.getString(R.string.xlistview_header_hint_loading), text(list, R.id.xlistview_header_hint_textview));
		assertTrue(ShadowDialog.getLatestDialog() != firstWait);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(host.getString(R.string.xlistview_header_hint_normal), text(list, R.id.xlistview_header_hint_textview));
		// The refresh brings the same titles, so the count stays at five.
		assertEquals(5, list.getAdapter().getCount());

		// An upward drag of 200 asks for more; the stub has no further titles, so a toast says so
		// and the footer returns to its normal hint.
		drag(list, -200);
		assertEquals(host.getString(R.string.mx_no_more), ShadowToast.getTextOfLatestToast());
		assertEquals(host.getString(R.string.xlistview_footer_hint_normal), text(list, R.id.xlistview_footer_hint_textview));

		// Position 2 is the second title because position 0 is the header; the assertions below
		// are for that second title.
		list.performItemClick(list.getChildAt(2), 2, 2);
		// The host only records the start; the detail activity is built here from that intent, as
		// Android would.
		Activity info = Robolectric.buildActivity(NewsInfoAcitivtiy.class, shadowOf(host).getNextStartedActivity()).setup().get();
		waitFor(() -> text(info, R.id.newinfo_content).length() > 0);
		assertEquals("原油现货新品发行申购开始(第二期)", text(info, R.id.newinfo_title));
		assertEquals("2024-06-27 09:00", text(info, R.id.newinfo_time));
		assertEquals("原油现货新一期发行已开始接受申购，申购价格380元(不含手续费)，申购期内可随时撤销未成交的申购。", text(info, R.id.newinfo_content));

		// back returns to the news tab, which shows the cached titles without asking again
		Dialog detailWait = ShadowDialog.getLatestDialog();
		info.findViewById(R.id.mx_back_settings).performClick();
		// The back button starts the host again, and the intent is handed to the running host
		// controller as a new one.
		hostController.newIntent(shadowOf(info).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown() instanceof NewsFragment);
		assertEquals(5, ((ListView) shown().getView().findViewById(R.id.mx_lis_content)).getAdapter().getCount());
		// The latest dialog is still the detail screen's, proving the tab showed no new wait and
		// asked nothing again.
		assertTrue(ShadowDialog.getLatestDialog() == detailWait);
	}

	@Test
	public void newsTabBeforeLoginAsksForALoginAndLeavesNoWait() {
		TradeMainActivty host = startApp();
		host.findViewById(R.id.tab_news).performClick();
		waitFor(() -> true);
		assertEquals(host.getString(R.string.sale_fist_login), ShadowToast.getTextOfLatestToast());
		assertFalse(shown() instanceof NewsFragment);
		Dialog wait = ShadowDialog.getLatestDialog();
		// Either no dialog at all or a closed one passes, since the refusal may come before any
		// wait is created.
		assertTrue(wait == null || !wait.isShowing());
	}

	@Test
	public void noticesFromTheMenuListAndReadOne() {
		TradeMainActivty host = startLoggedIn();
		shadowOf(host).clickMenuItem(R.string.mx_notice);
		Activity notices = Robolectric.buildActivity(NoticeActivtiy.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// The notice list shows its wait as soon as it is set up.
		assertEquals(host.getString(R.string.mx_dialog_wait), loadingText());
		ListView list = (ListView) notices.findViewById(R.id.mx_lis_notice);
		// This list gets its adapter only when the answer arrives, so a non-null adapter is the
		// signal.
		waitFor(() -> list.getAdapter() != null);
		assertEquals("关于系统升级维护的公告\n2024-06-28\n关于调整出入金时间的公告(修订)\n2024-06-20\n", rows(list));

		// Position 2 again skips the header and picks the second notice.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Activity info = Robolectric.buildActivity(NoticeInfoActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
		waitFor(() -> text(info, R.id.notinfo_content).length() > 0);
		assertEquals("关于调整出入金时间的公告(修订)", text(info, R.id.notinfo_title));
		assertEquals("2024-06-20", text(info, R.id.notinfo_time));
		assertEquals("自即日起，出入金业务办理时间为交易日上午九点至下午四点(北京时间)，节假日不办理出入金。", text(info, R.id.notinfo_content));
	}

	@Test
	public void aboutAndDisclaimerFromTheMenu() {
		TradeMainActivty host = startApp();
		shadowOf(host).clickMenuItem(R.string.mx_menu_about);
		Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals(host.getString(R.string.mx_menu_about), text(about, R.id.mx_title));
		// The full text of the content view must include the phone string, wherever in the layout
		// it sits.
		assertTrue(text(about.findViewById(android.R.id.content)).contains(host.getString(R.string.about_phone)));
		about.findViewById(R.id.mx_back_settings).performClick();
		// Back only finishes the about screen; the disclaimer below is opened from the same host.
		assertTrue(about.isFinishing());

		shadowOf(host).clickMenuItem(R.string.mx_menu_mianze);
		Activity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		assertEquals(host.getString(R.string.mx_menu_mianze), text(disclaimer, R.id.mx_title));
		assertTrue(text(disclaimer.findViewById(android.R.id.content)).contains(host.getString(R.string.disclaim_text)));
	}

	@Test
	public void unknownNewsOrNoticeIdClosesTheWaitAndShowsNothing() {
		TradeMainActivty host = startLoggedIn();
		// The detail screen gets no extra here, so the title it loads comes from the latest news
		// set on the application.
		MXApplication.getInstance().setLatestNews(new NewsTitle("999", "2024-01-01 00:00", "无此资讯"));
		Dialog before = ShadowDialog.getLatestDialog();
		Activity news = Robolectric.buildActivity(NewsInfoAcitivtiy.class, new Intent(host, NewsInfoAcitivtiy.class)).setup().get();
		// Returns once the detail screen's own wait has come and gone, which marks its answer as
		// handled.
		waitClosed(before);
		assertEquals("", text(news, R.id.newinfo_title) + text(news, R.id.newinfo_content));

		Bundle bundle = new Bundle();
		// The notice screen takes its id from the "notice" string inside the "bundle" extra.
		bundle.putString("notice", "999");
		Intent intent = new Intent(host, NoticeInfoActivity.class).putExtra("bundle", bundle);
		// The news screen's wait becomes the baseline, so waitClosed looks only for the notice
		// screen's own wait.
		Dialog newsWait = ShadowDialog.getLatestDialog();
		Activity notice = Robolectric.buildActivity(NoticeInfoActivity.class, intent).setup().get();
		waitClosed(newsWait);
		assertEquals("", text(notice, R.id.notinfo_title) + text(notice, R.id.notinfo_content));
	}

	/** With the network cut each news and notice screen closes its wait and tells so; a pull on the titles can be tried again. */
	@Test
	public void withTheNetworkCutNewsAndNoticeScreensCloseTheWaitAndTellSo() {
		TradeMainActivty host = startLoggedIn();
		cutNetwork();
		host.findViewById(R.id.tab_news).performClick();
		// A null baseline means any tip counts, since none was shown earlier in this test.
		tipAfter(null, host);
		ListView list = (ListView) shown().getView().findViewById(R.id.mx_lis_content);
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		// A pull after the failure must bring a newer tip and leave the header back at its normal
		// hint.
		drag(list, 450);
		tipAfter(tip, host);
		assertEquals(host.getString(R.string.xlistview_header_hint_normal), text(list, R.id.xlistview_header_hint_textview));

		// A title the stub knows, so only the cut network keeps its detail from loading.
		MXApplication.getInstance().setLatestNews(new NewsTitle("2", "2024-06-27 09:00", "原油现货新品发行申购开始(第二期)"));
		tip = ShadowAlertDialog.getLatestAlertDialog();
		Activity news = Robolectric.buildActivity(NewsInfoAcitivtiy.class, new Intent(host, NewsInfoAcitivtiy.class)).setup().get();
		tipAfter(tip, news);

		shadowOf(host).clickMenuItem(R.string.mx_notice);
		tip = ShadowAlertDialog.getLatestAlertDialog();
		Activity notices = Robolectric.buildActivity(NoticeActivtiy.class, shadowOf(host).getNextStartedActivity()).setup().get();
		tipAfter(tip, notices);

		Bundle bundle = new Bundle();
		// A notice id sent while the network is cut, so its screen must report the failure too.
		bundle.putString("notice", "11");
		tip = ShadowAlertDialog.getLatestAlertDialog();
		Activity notice = Robolectric.buildActivity(NoticeInfoActivity.class,
				new Intent(host, NoticeInfoActivity.class).putExtra("bundle", bundle)).setup().get();
		tipAfter(tip, notice);
	}

	/** A session the server has ended: the news titles and the notice list close their wait and show its reason. */
	@Test
	public void aSessionTheServerEndedShowsItsReasonOnTheNewsAndNoticeLists() throws Exception {
		TradeMainActivty host = startLoggedIn();
		// Ends the session on the stub server directly while the app still holds its session key.
		api("logoff", "");
		// Clears earlier alerts so the check sees only the tip the tab brings.
		ShadowAlertDialog.reset();
		host.findViewById(R.id.tab_news).performClick();
		assertTipShown("未登录或登录已失效，请重新登录");
		// Cleared again so the notice list's tip is not confused with the news tab's.
		ShadowAlertDialog.reset();
		shadowOf(host).clickMenuItem(R.string.mx_notice);
		Robolectric.buildActivity(NoticeActivtiy.class, shadowOf(host).getNextStartedActivity()).setup();
		assertTipShown("未登录或登录已失效，请重新登录");
	}

	/** Waits for a tip newer than the given one: it tells of the network and no wait is left showing. */
	private static void tipAfter(AlertDialog before, Activity screen) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		assertNetworkErrorShown(screen);
	}

	/** A finger pressed on the list, moved by dy in steps (the screen laid out between them), then lifted. */
	private static void drag(ListView list, int dy) {
		// All events of one gesture share this down time, as a real touch stream does.
		long down = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of a tenth of dy each, with 20 ms of main-looper time between them; with dy
		// 450 the finger is 45, 90, up to 450 pixels below the start.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// The lift comes at the full distance, 200 ms after the press.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Waits until a new wait dialog was shown and closed again (the answer arrived). */
	private static void waitClosed(Dialog before) {
		// Both parts matter: a different dialog proves a new wait was shown, and not showing
		// proves it was closed.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The rows the list shows between its header and footer. */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		// Child 0 and the last child are the header and footer. Only laid-out child views are
		// read, so rows scrolled off screen are not included.
		for (int i = 1; i < list.getChildCount() - 1; i++) {
			out.append(text(list.getChildAt(i)));
		}
		return out.toString();
	}

	private static String loadingText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails the test when the latest dialog is not the app's loading dialog.
		assertTrue(dialog instanceof LoadingDialog);
		return ((TextView) dialog.findViewById(R.id.loading_dialog_text)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(ListView list, int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}
}
