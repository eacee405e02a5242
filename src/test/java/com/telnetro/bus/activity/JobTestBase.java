package com.telnetro.bus.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.ScreenTestBase;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the job tests do on the screens, on a phone-sized screen: taps, list rows, dialog buttons, the search box. */
@Config(qualifiers = "+w360dp-h640dp")
public abstract class JobTestBase extends ScreenTestBase {

	/** Opens the station picker from a field of the Query tab. */
	Activity picker(Activity main, TextView field) throws Exception {
		// The tap runs the looper, so the screen it starts is already queued when next takes it.
		tap(field);
		return next(main);
	}

	/** Types into the picker, taps a suggestion, goes back; the suggestions it showed. */
	List<String> choose(Activity search, String text, int row) throws Exception {
		type(search, text);
		ListView list = search.findViewById(R.id.lvSearch);
		// Suggestions arrive later; the rows are read only once the list has any, so an early read
		// never returns an empty list.
		await(() -> list.getCount() > 0);
		// The texts are read before the click, because the click and the back that follow change
		// the screen.
		List<String> shown = texts(list);
		click(search, R.id.lvSearch, row);
		back(search);
		return shown;
	}

	/** The line a station screen shows in its header. */
	static String route(Activity line) {
		return line.<TextView>findViewById(R.id.tvRoute).getText().toString();
	}

	/** A click as the user makes it: the app's listeners let the next one through only after the looper ran. */
	static void tap(View view) {
		view.performClick();
		idle();
	}

	/** The search box has the focus, as on a device (Robolectric keeps the focus apart). */
	static TextView focus(Activity search) {
		TextView box = search.findViewById(R.id.actvSearch);
		box.requestFocus();
		shadowOf(search).setCurrentFocus(box);
		return box;
	}

	static void type(Activity search, String text) {
		focus(search).setText(text);
	}

	static void click(Activity screen, int listId, int row) {
		ListView list = screen.findViewById(listId);
		// getChildAt counts from the first laid-out child, so row matches the adapter position
		// only while the list sits at its top.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		idle();
	}

	static void longClick(Activity screen, int listId, int row) {
		ListView list = screen.findViewById(listId);
		// Fails when the list's long-press listener does not report the press as handled.
		assertTrue("the long press is consumed", list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row)));
		idle();
	}

	static void press(String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Every visible button with this text is clicked, not only the first.
		for (View v : views(dialog.getWindow().getDecorView())) {
			if (v instanceof Button && ((Button) v).getText().toString().equals(button)) {
				v.performClick();
			}
		}
		idle();
	}

	private static List<View> views(View view) {
		List<View> all = new ArrayList<>();
		// A hidden view's children are left out as well, so a button inside a gone layout is never
		// pressed.
		if (view.getVisibility() == View.VISIBLE) {
			all.add(view);
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				all.addAll(views(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all;
	}
}
