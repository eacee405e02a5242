package com.telnetro.bus.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telnetro.bus.ScreenTestBase;
import com.telnetro.bus.bean.AppBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, run by hand (mvn -q test -Dtest=Start): the bus data stand-in, then the launcher
 * activity in Robolectric; prints the screen's texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h640dp")
public class Start extends ScreenTestBase {

	@Test
	public void start() throws Exception {
		Activity main = startApp();
		// Wait until the notices have loaded so the printed texts and the screenshot include them.
		await(() -> AppBundle.getNoticeList() != null);
		System.out.println("City: " + AppBundle.getCurrentCityInfo().getName());
		View screen = main.getWindow().getDecorView();
		for (String text : texts(screen)) {
			System.out.println(text);
		}
		// Drawing into a bitmap yields real pixels only under the NATIVE graphics mode set on the
		// class. The size follows the 360×640 dp qualifiers.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value of 100 is ignored.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}
}
