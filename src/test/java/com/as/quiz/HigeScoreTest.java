package com.as.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.as.game1.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HigeScoreTest extends QuizServerTest {

	private static final int[] ROWS = { R.id.TextView1, R.id.TextView2, R.id.TextView3, R.id.TextView4,
			R.id.TextView5, R.id.TextView6, R.id.TextView7, R.id.TextView8, R.id.TextView9, R.id.TextView10 };

	private static String row(HigeScore activity, int i) {
		return ((TextView) activity.findViewById(ROWS[i])).getText().toString();
	}

	@Test
	public void showsTheBestFivePlayersInOrder() {
		int[] scores = { 40, 90, 10, 70, 100, 60 };
		for (int i = 0; i < scores.length; i++)
			post("Player " + i, "player" + i + "@example.com", scores[i]);

		HigeScore activity = Robolectric.setupActivity(HigeScore.class);

		String[] names = { "Player 4", "Player 1", "Player 3", "Player 5", "Player 0" };
		String[] best = { "100", "90", "70", "60", "40" };
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], row(activity, i));
			assertEquals(best[i], row(activity, i + 5));
		}
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.RelativeLayout).getVisibility());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.buttonNewGame).performClick();
		assertEquals(mainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreachableServerStillHidesTheProgressView() {
		server.stop();

		HigeScore activity = Robolectric.setupActivity(HigeScore.class);

		assertEquals("", row(activity, 0));
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
	}

}
