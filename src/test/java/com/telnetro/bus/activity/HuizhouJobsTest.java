package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.telnetro.bus.R;
import com.telnetro.bus.base.FragmentTabHost;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** Job 8: Huizhou, the HTTP city: its notices, lines and their stations, stations with coordinates, a transfer plan and its detail. */
@RunWith(RobolectricTestRunner.class)
public class HuizhouJobsTest extends JobTestBase {

	@Test
	public void searchesALineAndPlansATransferOverHttp() throws Exception {
		PreferenceUtil.commitString("defaultCityName", "惠州公交");
		Activity main = startApp();
		assertEquals("惠州公交", AppBundle.getCurrentCityInfo().getName());
		FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
		View query = tabs.getFragment(1).getView();
		ViewFlipper notices = query.findViewById(R.id.marqueeView);
		await(() -> notices.getChildCount() > 0);
		assertEquals(Arrays.asList("6路临时改道"), texts(notices));

		tap(query.findViewById(R.id.tvRouteNumber));
		Activity search = next(main);
		ListView lines = search.findViewById(R.id.lvSearch);
		await(() -> lines.getCount() == 6);
		type(search, "6");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		await(() -> lines.getCount() > 0);
		assertEquals(Arrays.asList("6路 开往 河南岸", "6路 开往 西湖"), texts(lines));
		click(search, R.id.lvSearch, 0);
		Activity line = next(search);
		assertEquals("6路(西湖->河南岸)", route(line));
		assertEquals(Arrays.asList("1", "西湖", "2", "市政府", "3", "河南岸"), texts(line.findViewById(R.id.lvStation)));
		back(line);
		back(search);

		Activity picker = picker(main, query.findViewById(R.id.tvFromStation));
		assertEquals(Arrays.asList("火车站"), choose(picker, "火车", 0));
		picker = picker(main, query.findViewById(R.id.tvToStation));
		assertEquals(Arrays.asList("河南岸"), choose(picker, "河南", 0));
		tap(query.findViewById(R.id.ivRouteSearch));
		Activity plans = next(main);
		ListView planList = plans.findViewById(R.id.lvSolution);
		await(() -> planList.getCount() > 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("火车站", "河南岸", "1", "步行0米", "在", "火车站", "乘坐", "K1路", "到", "河南岸", "共2站"),
				texts(plans.getWindow().getDecorView()).subList(1, 12));
		click(plans, R.id.lvSolution, 1);
		Activity detail = next(plans);
		assertEquals(Arrays.asList("火车站", "乘坐1路", "途经2 站", "换乘站：市政府", "乘坐6路", "途经1 站", "河南岸"), texts(detail.findViewById(R.id.lvStation)));
	}
}
