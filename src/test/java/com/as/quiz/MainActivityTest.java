package com.as.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.as.game1.R;

import java.util.HashSet;
import java.util.Set;

import models.Riddle;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends QuizServerTest {

	private static mainActivity start(int storedBest) {
		prefs().edit().putString("name", "Ann").putString("email", "ann@example.com").putInt("best_score", storedBest).apply();
		return Robolectric.setupActivity(mainActivity.class);
	}

	private static Riddle shown(mainActivity activity) {
		return activity.hm.get(activity.tvQuestionDisplay.getText().toString());
	}

	private static void answer(mainActivity activity, boolean correct) {
		String answer = shown(activity).answer;
		for (Button button : activity.btnArr)
			if (button.getText().toString().equals(answer) == correct) {
				button.performClick();
				return;
			}
	}

	/** Answers the ten questions, the first ones rightly, and taps Next after each. */
	private static AlertDialog playRound(mainActivity activity, int correct) {
		for (int i = 0; i < 10; i++) {
			answer(activity, i < correct);
			activity.btnNext.performClick();
		}
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static int background(TextView view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void roundAsksTenQuestionsAndMarksEachAnswer() {
		mainActivity activity = start(0);
		assertEquals("Question 1 Of 10", activity.tvQuestionIndex.getText().toString());
		Set<String> choices = new HashSet<>();
		for (Button button : activity.btnArr)
			choices.add(button.getText().toString());
		assertEquals(new HashSet<>(shown(activity).alAnswers), choices);
		assertFalse(activity.btnNext.isEnabled());

		answer(activity, true);
		assertEquals("Correct Answer. Great Job...!!!", activity.tvTrueFalse.getText().toString());
		assertEquals(Color.YELLOW, background(activity.tvTrueFalse));
		for (Button button : activity.btnArr)
			assertFalse(button.isEnabled());
		assertTrue(activity.btnNext.isEnabled());

		activity.btnNext.performClick();
		assertEquals("Question 2 Of 10", activity.tvQuestionIndex.getText().toString());
		answer(activity, false);
		assertEquals("Wrong Answer...!!!", activity.tvTrueFalse.getText().toString());
		assertEquals(Color.RED, background(activity.tvTrueFalse));

		Set<String> questions = new HashSet<>();
		for (int i = 0; i < 10; i++)
			questions.add(activity.QuestionKeyArr[i]);
		assertEquals(10, questions.size());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void roundFetchesTheBestScoreAndKeepsItOverALowerOne() throws JSONException {
		post("Ann", "ann@example.com", 80);
		mainActivity activity = start(0);

		AlertDialog dialog = playRound(activity, 5);
		idle();
		assertEquals("The B.B. King Quiz", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Correct answers: 5 \nYour score is: 50"));
		assertEquals(80, players().getJSONObject(0).getInt("best_score"));
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(80, prefs().getInt("best_score", 0));
		assertEquals(HigeScore.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void higherScoreIsUploadedBehindTheProgressView() throws JSONException {
		post("Ann", "ann@example.com", 30);
		mainActivity activity = start(30);

		AlertDialog dialog = playRound(activity, 10);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(100, players().getJSONObject(0).getInt("best_score"));
		assertEquals("You Won", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Correct answers: 10 \nYour score is: 100"));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Question 1 Of 10", activity.tvQuestionIndex.getText().toString());
		assertFalse(activity.btnNext.isEnabled());
	}

}
