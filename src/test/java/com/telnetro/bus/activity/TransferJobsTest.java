/*
 * Walks the transfer flow end to end in one long test. It picks start and end stations through the
 * picker and its history, and triggers the empty-field and same-station toasts. It then covers the
 * plan list, a plan's detail and one leg's line, and reverses and follows the plan. Finally it
 * works through the transfer, route and visited-line histories on the query tab. Rows asserted
 * later exist only because earlier steps searched them. The second test writes a transfer history
 * row straight into the database with no active network, then checks that searching it from
 * history leaves a single row.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.base.FragmentTabHost;
import com.telnetro.bus.db.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Stations picked with their history, transfer plans, their detail, a leg, reverse, follow, Query-tab histories. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest extends JobTestBase {

	@Test
	public void picksStationsPlansATransferFollowsItAndKeepsHistory() throws Exception {
		Activity main = startApp();
		FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
		View query = tabs.getFragment(1).getView();
		ViewGroup notices = query.findViewById(R.id.marqueeView);
		await(() -> notices.getChildCount() > 0); // the notice poll has ended and no longer shares the request frame
		TextView from = query.findViewById(R.id.tvFromStation), to = query.findViewById(R.id.tvToStation);

		// With no start chosen, the search is refused with a toast; the same button later refuses
		// an empty end and equal ends.
		tap(query.findViewById(R.id.ivRouteSearch));
		assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
		Activity search = picker(main, from);
		ListView found = search.findViewById(R.id.lvSearch);
		type(search, "沈阳");
		await(() -> found.getCount() == 2);
		type(search, "沈阳%"); // searched as typed: no station has it
		View rowsFound = search.findViewById(R.id.ivSp); // typing empties the rows at once; the reply hides this too
		await(() -> found.getCount() == 0 && rowsFound.getVisibility() == View.GONE);
		// The two rows found for 沈阳 come back in this order, and row 0, 沈阳北站, fills the start
		// field.
		assertEquals(Arrays.asList("沈阳北站", "沈阳站"), choose(search, "沈阳", 0));
		assertEquals("沈阳北站", from.getText().toString());
		tap(query.findViewById(R.id.ivRouteSearch));
		assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
		search = picker(main, to);
		// The start just chosen already appears in the end picker's history.
		assertEquals(Arrays.asList("历史记录", "沈阳北站"), texts(search.findViewById(R.id.llytHistory)));
		// Row 1, 沈阳站, becomes the end and the newest history row, which the long press below
		// deletes.
		choose(search, "沈阳", 1);
		search = picker(main, to);
		longClick(search, R.id.lvHistory, 0);
		press("确定");
		assertEquals(Arrays.asList("沈阳北站"), texts(search.findViewById(R.id.lvHistory)));
		// Picking 沈阳北站 from history as the end makes both ends equal, hence the same-station
		// toast.
		click(search, R.id.lvHistory, 0);
		back(search);
		tap(query.findViewById(R.id.ivRouteSearch));
		assertEquals("起点和终点不能相同", ShadowToast.getTextOfLatestToast());
		search = picker(main, to);
		// Once the history is cleared, 中街 is chosen as the end, giving a valid pair.
		tap(search.findViewById(R.id.ibDelHistory));
		press("确定");
		assertEquals(0, search.<ListView>findViewById(R.id.lvHistory).getCount());
		choose(search, "中街", 0);

		tap(query.findViewById(R.id.ivRouteSearch));
		Activity plans = next(main);
		// Plan 1 is the direct K5 ride; plan 2 rides 2路 to 市府广场 and changes to 1路 there.
		assertEquals(Arrays.asList("换乘方案", "沈阳北站", "中街", "1", "在", "沈阳北站", "乘坐", "直达", "K5路", "共1站", "约3分钟", "约0.6公里",
				"步行60米", "有车在线", "2", "在", "沈阳北站", "乘坐", "2路", "换乘站：", "市府广场", "换乘", "1路", "共2站"), texts(plans.getWindow().getDecorView()).subList(0, 24));
		click(plans, R.id.lvSolution, 1);
		Activity detail = next(plans);
		assertEquals(Arrays.asList("沈阳北站", "乘坐2路", "途经1 站", "换乘站：市府广场", "乘坐1路", "途经1 站", "中街"), texts(detail.findViewById(R.id.lvStation)));
		ListView steps = detail.findViewById(R.id.lvStation);
		View start = steps.getAdapter().getView(0, steps.getAdapter().getView(1, null, steps), steps); // a ride row's view reused for the start
		assertEquals(View.VISIBLE, start.findViewById(R.id.tv_comments).getVisibility());
		// Expanding the first ride row adds its boarding and alighting stations below it.
		tap(steps.getChildAt(1).findViewById(R.id.ll_display_comments));
		assertEquals(Arrays.asList("沈阳北站", "乘坐2路", "上车站：沈阳北站", "途经1 站", "下车站：市府广场", "换乘站：市府广场"), texts(steps).subList(0, 6));
		click(detail, R.id.lvStation, 1);
		Activity line = next(detail);
		assertEquals("2路(沈阳北站->浑南客运站)", route(line));
		back(line);
		// Swapping in the detail reverses the plan, and the plan list reloads with 中街 as the start
		// once the detail is closed.
		tap(detail.findViewById(R.id.ivExchange));
		back(detail);
		TextView planFrom = plans.findViewById(R.id.tvTransferFrom);
		await(() -> planFrom.getText().toString().equals("中街"));
		assertEquals(Arrays.asList("中街", "沈阳北站", "1", "在", "中街", "乘坐", "直达", "K5路"), texts(plans.getWindow().getDecorView()).subList(1, 9));
		click(plans, R.id.lvSolution, 0);
		line = next(plans);
		assertEquals("K5路(奥体中心->铁岭客运站)", route(line));
		back(line);
		// The title button follows the reversed plan, which the follow tab then lists.
		tap(plans.findViewById(R.id.btnTitleMore));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		back(plans);
		tabs.setCurrentTab(0);
		idle();
		View follow = tabs.getFragment(0).getView();
		tap(follow.findViewById(R.id.ivTransfer));
		assertEquals(Arrays.asList("中街", "→", "沈阳北站"), texts(follow.findViewById(R.id.lvTransferAttention)));

		tabs.setCurrentTab(1);
		idle();
		tap(query.findViewById(R.id.ivStationExchange));
		tap(query.findViewById(R.id.ivRouteSearch));
		back(next(main));
		tap(query.findViewById(R.id.rbTransferHistory));
		assertEquals(Arrays.asList("中街 -> 沈阳北站", "沈阳北站 -> 中街"), texts(query.findViewById(R.id.lvHistory)));
		// Row 1, the older pair, reopens the plans in its own direction, 沈阳北站 to 中街.
		click(main, R.id.lvHistory, 1);
		plans = next(main);
		ListView planList = plans.findViewById(R.id.lvSolution);
		await(() -> planList.getCount() == 2);
		assertEquals(Arrays.asList("沈阳北站", "中街"), texts(plans.getWindow().getDecorView()).subList(1, 3));
		back(plans);
		// Deleting row 0 keeps the older pair, and the delete button then empties the list.
		longClick(main, R.id.lvHistory, 0);
		press("确定");
		assertEquals(Arrays.asList("沈阳北站 -> 中街"), texts(query.findViewById(R.id.lvHistory)));
		tap(query.findViewById(R.id.ibDelHistory));
		press("确定");
		assertEquals(0, main.<ListView>findViewById(R.id.lvHistory).getCount());

		tap(query.findViewById(R.id.rbRouteHistory));
		tap(query.findViewById(R.id.tvRouteNumber));
		search = next(main);
		ListView lines = search.findViewById(R.id.lvSearch);
		await(() -> lines.getCount() > 0);
		focus(search);
		// Opening rows 0 and 1 records two visited lines, and the latest visit is listed first
		// below.
		for (int i = 0; i < 2; i++) {
			click(search, R.id.lvSearch, i);
			back(next(search));
		}
		back(search);
		assertEquals(Arrays.asList("1路 开往 沈阳站", "1路 开往 抚顺客运站"), texts(query.findViewById(R.id.lvHotpois)));
		// Row 1, 1路 towards 抚顺客运站, opens a line with four stations.
		click(main, R.id.lvHotpois, 1);
		Activity visited = next(main);
		ListView stations = visited.findViewById(R.id.lvStation);
		await(() -> stations.getCount() == 4);
		assertEquals("1路(沈阳站->抚顺客运站)", route(visited));
		back(visited);
		longClick(main, R.id.lvHotpois, 0);
		press("确定");
		assertEquals(Arrays.asList("1路 开往 抚顺客运站"), texts(query.findViewById(R.id.lvHotpois)));
		tap(query.findViewById(R.id.btn_close_hotpois));
		press("确定");
		assertEquals(0, main.<ListView>findViewById(R.id.lvHotpois).getCount());
	}

	@Test
	public void searchesAStoredTransferWhileOfflineBeforeTheCityHasCome() throws Exception {
		// Clearing the active network makes the launch start offline.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// The row is written with type 2, which is the kind that the transfer history list shows.
		DBHelper.getInstance(RuntimeEnvironment.getApplication()).ExecuteSql("insert into history(type, begin_station, end_station) values(2, '沈阳北站', '中街')");
		Activity main = open(launcher());
		View query = main.<FragmentTabHost>findViewById(android.R.id.tabhost).getFragment(1).getView();
		tap(query.findViewById(R.id.rbTransferHistory));
		// Picking the stored pair and searching it again must not add a duplicate, so the history
		// still holds one row.
		click(main, R.id.lvHistory, 0);
		tap(query.findViewById(R.id.ivRouteSearch));
		assertEquals(Arrays.asList("沈阳北站 -> 中街"), texts(query.findViewById(R.id.lvHistory)));
	}
}
