// Stand-in for the iFlytek speech SDK's SpeechConfig: the sample rate named by the app.
package com.iflytek.speech;

public class SpeechConfig {
	public enum RATE {
		rate16k
	}
}
