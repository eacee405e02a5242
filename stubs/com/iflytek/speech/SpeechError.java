// Stand-in for the iFlytek speech SDK's SpeechError: why recognition ended without a result.
package com.iflytek.speech;

public class SpeechError extends Exception {
	public SpeechError(String description) {
		super(description);
	}
}
