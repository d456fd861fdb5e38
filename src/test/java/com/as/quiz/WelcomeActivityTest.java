package com.as.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.as.game1.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends QuizServerTest {

	private static void fillIn(WelcomeActivity activity, String email, String name) {
		((EditText) activity.findViewById(R.id.editTextEmail)).setText(email);
		((EditText) activity.findViewById(R.id.EditTextName)).setText(name);
		activity.findViewById(R.id.ButtonSignIn).performClick();
	}

	private static String error(WelcomeActivity activity, int id) {
		CharSequence error = ((EditText) activity.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void formShowsEachErrorAndOpensNothing() throws JSONException {
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);

		fillIn(activity, "", "");
		assertEquals("Email is required", error(activity, R.id.editTextEmail));
		assertEquals("Name is required", error(activity, R.id.EditTextName));

		fillIn(activity, "ann.example.com", "Anne-Marie");
		assertEquals("Invalid Email", error(activity, R.id.editTextEmail));
		assertEquals("Invalid Name", error(activity, R.id.EditTextName));

		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_form).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, players().length());
	}

	@Test
	public void signInSendsThePlayerAndOpensTheQuiz() throws JSONException {
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);

		fillIn(activity, "ann@example.com", "Ann Lee");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_progress).getVisibility());
		idle();

		JSONArray players = players();
		assertEquals(1, players.length());
		assertEquals("Ann Lee", players.getJSONObject(0).getString("name"));
		assertEquals("ann@example.com", players.getJSONObject(0).getString("email"));
		assertEquals(mainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Ann Lee", prefs().getString("name", null));
	}

	@Test
	public void laterLaunchKeepsTheStoredPlayer() {
		fillIn(Robolectric.setupActivity(WelcomeActivity.class), "ann@example.com", "Ann Lee");
		idle();
		// mainActivity stores the best score when its round ends.
		prefs().edit().putInt("best_score", 70).apply();

		WelcomeActivity later = Robolectric.setupActivity(WelcomeActivity.class);

		assertEquals(mainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Ann Lee", prefs().getString("name", null));
		assertEquals("ann@example.com", prefs().getString("email", null));
		assertEquals(70, prefs().getInt("best_score", 0));
	}

	@Test
	public void failedSignInShowsTheFormAgainAtTheNextLaunch() {
		server.stop();
		WelcomeActivity first = Robolectric.setupActivity(WelcomeActivity.class);
		fillIn(first, "ann@example.com", "Ann Lee");
		idle();
		assertEquals(mainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		WelcomeActivity later = Robolectric.setupActivity(WelcomeActivity.class);

		assertNull(shadowOf(later).getNextStartedActivity());
	}

}
