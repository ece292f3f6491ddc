/*
 * Uses Android's SpeechRecognizer for one utterance. start creates a recognizer, registers this
 * object as its listener, and asks for free-form Chinese (zh-CN). The result or an error then
 * arrives on the callbacks, and each of those two destroys the recognizer. execute does exactly
 * what start does, and only onResults and onError do any work.
 */
package com.eldero.android.base.jmportal.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 语音输入：听一句话，把识别出的文字写进搜索框（搜索框的监听或搜索按钮再去查询）
 */
public class ResourceSubTask implements RecognitionListener {

	private Activity activity;
	private EditText editText;
	private SpeechRecognizer recognizer;

	public ResourceSubTask(Activity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	/**
	 * 开始听写，须在主线程调用
	 */
	public void start() {
		// A new recognizer is created on each call. The field holds the latest one so the
		// callbacks can destroy it.
		recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
		recognizer.setRecognitionListener(this);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		recognizer.startListening(intent);
	}

	public void execute() {
		start();
	}

	@Override
	public void onResults(Bundle results) {
		// Recognition results are ordered by confidence, so the first entry is the best candidate.
		// An empty or missing list leaves the search box unchanged.
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (texts != null && texts.size() > 0) {
			editText.setText(texts.get(0));
			// Moves the cursor to the end of the inserted text.
			editText.setSelection(editText.getText().length());
		}
		recognizer.destroy();
	}

	@Override
	public void onError(int error) {
		// Every error code gets the same toast, and no new attempt is started.
		Toast.makeText(activity, "没有听清，请再说一次", Toast.LENGTH_SHORT).show();
		recognizer.destroy();
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
