package com.as.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import data.HttpClient;

import java.io.IOException;

import models.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.QuizServer;

/**
 * Starts the quiz server stand-in on a free port of this machine for each test and points
 * HttpClient at it. AsyncTasks run their background work in place; idle() then delivers their
 * results on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizServerTest {

	QuizServer server;

	@Before
	public void startServer() throws IOException {
		server = new QuizServer(0);
		System.setProperty("quiz.server", "http://localhost:" + server.getPort() + "/");
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("quiz.server");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.as.quiz", Context.MODE_PRIVATE);
	}

	/** Sends a player with a best score, as mainActivity does at the end of a round. */
	static void post(String name, String email, int bestScore) {
		User user = new User();
		user.setName(name);
		user.setEmail(email);
		user.setBest_score(bestScore);
		new HttpClient().addBestScore(user);
	}

	static JSONArray players() throws JSONException {
		return new JSONArray(new HttpClient().getAllUsersDesc());
	}

}
