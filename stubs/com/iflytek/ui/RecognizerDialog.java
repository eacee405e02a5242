// Stand-in for the iFlytek speech SDK's RecognizerDialog (microphone and recognition service): on
// show() it closes on the main thread and hands its listener the system property iflytek.result as
// the one, last result, then onEnd(null); with the property unset it ends with a SpeechError.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView tv = new TextView(context);
		tv.setText("请说话…");
		tv.setTextSize(24);
		tv.setPadding(48, 48, 48, 48);
		setContentView(tv);
	}

	public void setEngine(String engine, String params, String grammar) {
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		handler.post(() -> {
			dismiss();
			String text = System.getProperty("iflytek.result");
			if (listener == null) {
				return;
			}
			if (text == null) {
				listener.onEnd(new SpeechError("no speech recognized"));
				return;
			}
			RecognizerResult result = new RecognizerResult();
			result.text = text;
			ArrayList<RecognizerResult> results = new ArrayList<>();
			results.add(result);
			listener.onResults(results, true);
			listener.onEnd(null);
		});
	}
}
