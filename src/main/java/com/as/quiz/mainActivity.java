/*
 * Runs a ten-question multiple-choice quiz on one screen and keeps the player's best score.
 * buildGameData fills a map of riddles keyed by question text, each with six shuffled options.
 * startGame shuffles the map's keys into the question order and resets the counters. The answer
 * buttons check one pick per question, and the Next button either advances or ends the round. At
 * the end of a round, a score above the stored best is sent to a server in the background and
 * saved to shared preferences before the best-scores screen opens. The user's best score is also
 * read from the server each time a round starts.
 */
package com.as.quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.as.game1.R;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import data.HttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import models.Riddle;
import models.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Utils;

public class mainActivity extends Activity {

    /**
     * Questions shown per round; it is fewer than the riddles in the map, so each round shows a
     * random ten of them.
     */
    private static final int NUM_OF_QUESTION = 10;

    /**
     * The same six answer buttons as btnAns1 to btnAns6, in that order, held in an array so enable
     * and disable can loop over them.
     */
    Button btnArr[] = new Button[6];
    Button btnAns1, btnAns2, btnAns3, btnAns4, btnAns5, btnAns6, btnNext;
    TextView tvQuestionIndex, tvQuestionDisplay, tvTrueFalse;
    /**
     * One-based number of the question on screen: 0 before the first nextQuestion call, then 1 to
     * NUM_OF_QUESTION, so array lookups use questionIndex - 1.
     */
    int questionIndex = 0;
    int totalCorrectAnsCnt = 0;
    int score = 0;
    ArrayList<Integer> scoreTable = new ArrayList<Integer>(5);
    int bestResults[] = new int[6];
    /**
     * Upload task started only when a round beats the stored best score.
     */
    addBestScoreAsyncTask addBestScoreTask = null;
    private View vProgressView;
    private View vMainView;


    /**
     * Player profile loaded from shared preferences in onCreate. Its best score is then changed by
     * the server fetch and by any round that beats it.
     */
    private User user;

    /**
     * Handles a tap on any answer button: at most one answer counts per question, because every
     * outcome disables all six buttons and leaves only Next enabled.
     */
    private View.OnClickListener handleButtonClick = new View.OnClickListener() {
        public void onClick(View v) {
            Button btn = (Button) v;
            btn.setEnabled(false);
            // Looks up the riddle for the question on screen; questionIndex is one-based, hence
            // the - 1.
            Riddle r = hm.get(QuestionKeyArr[questionIndex - 1]);
            // The check is an exact match between the tapped button's label and the riddle's
            // answer string. Each riddle lists its answer among its six distinct options, so
            // exactly one button matches.
            if (btn.getText().toString().equals(r.answer)) {
                disableAllButtons();
                totalCorrectAnsCnt++;
                btnNext.setEnabled(true);
                tvTrueFalse.setText("Correct Answer. Great Job...!!!");
                tvTrueFalse.setBackgroundColor(Color.YELLOW);
            } else {
                disableAllButtons();
                btnNext.setEnabled(true);
                tvTrueFalse.setText("Wrong Answer...!!!");
                tvTrueFalse.setBackgroundColor(Color.RED);
            }

        }
    };

    /**
     * Advances to the next question, or ends the round once the last question has been answered.
     */
    private View.OnClickListener btnNextLisener = new View.OnClickListener() {
        public void onClick(View v) {
            // questionIndex still holds the number of the question just answered, so reaching
            // NUM_OF_QUESTION means the round is over.
            if (questionIndex == NUM_OF_QUESTION) {
                btnNext.setEnabled(false);
                AlertDialog.Builder builder;
                // Percentage with integer division, for example 7 correct gives 7 * 100 / 10 = 70,
                // and 10 correct gives exactly 100, which selects the winning dialog below.
                score = totalCorrectAnsCnt * 100 / NUM_OF_QUESTION;
                // Only a strictly higher score is uploaded; matching the best score does nothing
                // here.
                if (score > user.getBest_score()) {
                    // The main view stays hidden behind the progress view until the upload task's
                    // onPostExecute restores it; the dialog below is shown meanwhile.
                    showProgress(true);
                    user.setBest_score(score);
                    addBestScoreTask = new addBestScoreAsyncTask();
                    addBestScoreTask.execute((Void) null);
                }

                if (score < 100) {
                    builder = new AlertDialog.Builder(mainActivity.this);
                    builder.setTitle("The B.B. King Quiz");
                    builder.setMessage("You finishd the game \n\n" +
                            "Correct answers: " + totalCorrectAnsCnt + " \n" +
                            "Your score is: " + score);
                    builder.setPositiveButton("Think you can do better?", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Rebuilding the data reshuffles every riddle's options before the new
                            // round reshuffles the question order.
                            buildGameData();
                            startGame();
                        }
                    });
                    builder.setNegativeButton("Best Scores", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Moving to the best-scores screen is also where the best score is
                            // written to shared preferences.
                            moveToHigeScoreActivity();
                        }
                    });

                    builder.setIcon(R.drawable.bb_icon);
                    // Only its two buttons close the dialog, as each of them moves the game on.
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    builder = new AlertDialog.Builder(mainActivity.this);
                    builder.setTitle("You Won");
                    builder.setMessage("You finishd the game \n" +
                            "Correct answers: " + totalCorrectAnsCnt + " \n" +
                            "Your score is: " + score);
                    builder.setPositiveButton("Play Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            buildGameData();
                            startGame();
                        }
                    });
                    builder.setNegativeButton("Best Scores", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            moveToHigeScoreActivity();
                        }
                    });

                    builder.setIcon(R.drawable.bb_icon);
                    // As in the other branch, the dialog can only be left through one of its two
                    // buttons.
                    builder.setCancelable(false);
                    builder.show();
                }


            } else {
                tvTrueFalse.setBackgroundColor(Color.WHITE);
                // nextQuestion clears tvTrueFalse, so "Good Luck" has to be set after the call or
                // it would be erased.
                nextQuestion();
                btnNext.setEnabled(false);
                tvTrueFalse.setBackgroundColor(Color.WHITE);
                tvTrueFalse.setText("Good Luck");
            }
        }
    };
    /**
     * Riddles keyed by their question text; putting a riddle with the same question replaces the
     * earlier one.
     */
    HashMap<String, Riddle> hm = new HashMap<>();
    /**
     * Question keys in this round's random order, filled by startGame; nextQuestion reads it, so
     * it must be set first.
     */
    String QuestionKeyArr[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is set up and its splash shown before the layout is inflated.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showSplash(this, savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.v("mainActivity", "------------------ START ------------------");
        vProgressView = findViewById(R.id.progressBar1);
        vMainView = findViewById(R.id.LinearLayout1);

        btnAns1 = (Button) findViewById(R.id.button1);
        btnArr[0] = btnAns1;
        btnAns1.setOnClickListener(handleButtonClick);

        btnAns2 = (Button) findViewById(R.id.button2);
        btnArr[1] = btnAns2;
        btnAns2.setOnClickListener(handleButtonClick);

        btnAns3 = (Button) findViewById(R.id.button3);
        btnArr[2] = btnAns3;
        btnAns3.setOnClickListener(handleButtonClick);

        btnAns4 = (Button) findViewById(R.id.button4);
        btnArr[3] = btnAns4;
        btnAns4.setOnClickListener(handleButtonClick);

        btnAns5 = (Button) findViewById(R.id.button5);
        btnArr[4] = btnAns5;
        btnAns5.setOnClickListener(handleButtonClick);

        btnAns6 = (Button) findViewById(R.id.button6);
        btnArr[5] = btnAns6;
        btnAns6.setOnClickListener(handleButtonClick);

        btnNext = (Button) findViewById(R.id.button7);
        btnNext.setOnClickListener(btnNextLisener);

        tvQuestionIndex = (TextView) findViewById(R.id.textViewIndex);
        tvQuestionDisplay = (TextView) findViewById(R.id.textViewQuestionDisplay);
        tvTrueFalse = (TextView) findViewById(R.id.textViewTrueFalse);

        // Each profile field falls back to its default (0 or an empty string) when nothing is
        // stored under its key.
        user = new User();
        // This file also holds the id, name and email read below.
        SharedPreferences shPre = getSharedPreferences("com.as.quiz", Context.MODE_PRIVATE);
        user.setId(shPre.getInt("id", 0));
        user.setName(shPre.getString("name", ""));
        user.setEmail(shPre.getString("email", ""));
        user.setBest_score(shPre.getInt("best_score", 0));
        Log.v("mainActivity", "changeActivity(): user.getId()=" + user.getId()
                + "user.getName()" + user.getName()
                + "user.getEmail()" + user.getEmail()
                + "user.getBest_score()" + user.getBest_score());
        // The map must be filled before startGame, which takes its question order from the map's
        // keys.
        buildGameData();
        startGame();
    }

    private void startGame() {
        // A fresh best-score fetch starts with every round. When it finishes, it overwrites the
        // user's best score while the round is already being played.
        getBestScoreAsyncTask getBestScoreTask = new getBestScoreAsyncTask();
        getBestScoreTask.execute();

        // The keys are copied out, shuffled as a list and written back, giving a new question
        // order each round. Only the first NUM_OF_QUESTION of the seventeen keys are ever reached.
        QuestionKeyArr = hm.keySet().toArray(new String[0]);
        ArrayList<String> tempAL = new ArrayList<>();

        // Shuffle the question order
        int i;
        for (i = 0; i < QuestionKeyArr.length; i++)
            tempAL.add(QuestionKeyArr[i]);
        Collections.shuffle(tempAL);

        for (i = 0; i < QuestionKeyArr.length; i++)
            QuestionKeyArr[i] = tempAL.get(i);

        // Counters and Next are reset before nextQuestion, which raises questionIndex from 0 to 1
        // and shows the first question.
        btnNext.setEnabled(false);
        btnNext.setText("Next Question");
        questionIndex = 0;
        totalCorrectAnsCnt = 0;
        score = 0;
        tvTrueFalse.setBackgroundColor(Color.WHITE);
        tvTrueFalse.setText("Good Luck");
        nextQuestion();

    }

    /**
     * Re-enables the answer buttons and moves to the following key in QuestionKeyArr. Only Next
     * calls it mid-round, and Next is disabled until an answer has been picked.
     */
    private void nextQuestion() {
        enableAllButtons();
        questionIndex++;
        String st = String.format("Question %d Of %d", questionIndex, NUM_OF_QUESTION);
        tvQuestionIndex.setText(st);
        tvQuestionDisplay.setText(QuestionKeyArr[questionIndex - 1]);
        tvTrueFalse.setText("");

        Riddle r = hm.get(QuestionKeyArr[questionIndex - 1]);
        // Each riddle must hold at least six options; buildGameData adds exactly six to each.
        btnAns1.setText(r.alAnswers.get(0));
        btnAns2.setText(r.alAnswers.get(1));
        btnAns3.setText(r.alAnswers.get(2));
        btnAns4.setText(r.alAnswers.get(3));
        btnAns5.setText(r.alAnswers.get(4));
        btnAns6.setText(r.alAnswers.get(5));
    }

    /**
     * Saves the in-memory best score under the same key onCreate reads, then opens the best-scores
     * screen. apply updates the preferences at once and writes them to disk in the background.
     */
    private void moveToHigeScoreActivity() {
        SharedPreferences shPre = getSharedPreferences("com.as.quiz", Context.MODE_PRIVATE);
        shPre.edit().putInt("best_score", user.getBest_score()).apply();

        Intent i = new Intent(mainActivity.this, HigeScore.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled.
    }

    /**
     * Called at the start of each question so all six options can be tapped again.
     */
    private void enableAllButtons() {
        for (int i = 0; i < btnArr.length; i++)
            btnArr[i].setEnabled(true);
    }

    private void disableAllButtons() {
        for (int i = 0; i < btnArr.length; i++)
            btnArr[i].setEnabled(false);
    }


    /**
     * Builds seventeen riddles of six options each, shuffling each riddle's options so the correct
     * one lands on a random button. Calling it again replaces every entry under the same question
     * key, so the map keeps seventeen riddles with newly shuffled options.
     */
    private void buildGameData() {
        Riddle r = new Riddle("What is 'B.B.' in the name 'B.B. King' Stands for?", "Blues Boy");
        r.alAnswers.add("Blues Boy");
        r.alAnswers.add("Bad Boy");
        r.alAnswers.add("Blues Baby");
        r.alAnswers.add("Black Boy");
        r.alAnswers.add("Black Baby");
        r.alAnswers.add("Bad Baby");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("Where was B.B. King born?", "Mississippi");
        r.alAnswers.add("Mississippi");
        r.alAnswers.add("New York");
        r.alAnswers.add("Atlanta");
        r.alAnswers.add("Texas");
        r.alAnswers.add("Louisiana");
        r.alAnswers.add("Alabama");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("What is the full name of B.B. King?", "Riley Ben King");
        r.alAnswers.add("Riley Ben King");
        r.alAnswers.add("Ben Ben King");
        r.alAnswers.add("Jo Ben King");
        r.alAnswers.add("Avi Cohen");
        r.alAnswers.add("Joseph Bolitho King");
        r.alAnswers.add("Darryl Cherney");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("What is B.B. King's guitar name?", "Lucille");
        r.alAnswers.add("Lucille");
        r.alAnswers.add("The Duck");
        r.alAnswers.add("Blackie");
        r.alAnswers.add("Old Black");
        r.alAnswers.add("Trigger");
        r.alAnswers.add("Lucy");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("In what year B.B. King was born?", "1925");
        r.alAnswers.add("1925");
        r.alAnswers.add("1921");
        r.alAnswers.add("1892");
        r.alAnswers.add("1968");
        r.alAnswers.add("1945");
        r.alAnswers.add("1974");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("In what year does B.B. King passed away", "2015");
        r.alAnswers.add("2015");
        r.alAnswers.add("2001");
        r.alAnswers.add("1988");
        r.alAnswers.add("1943");
        r.alAnswers.add("1996");
        r.alAnswers.add("He is still alive");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("How many shows did B.B. King made in israel", "5 shows");
        r.alAnswers.add("5 shows");
        r.alAnswers.add("4 shows");
        r.alAnswers.add("3 shows");
        r.alAnswers.add("2 shows");
        r.alAnswers.add("1 show");
        r.alAnswers.add("Never came to Israel");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("How many times was B.B. King married?", "2 Times");
        r.alAnswers.add("2 Times");
        r.alAnswers.add("1 Times");
        r.alAnswers.add("3 Times");
        r.alAnswers.add("4 Times");
        r.alAnswers.add("5 Times");
        r.alAnswers.add("He was never married");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("How many studio albums did B.B. King record?", "42 Albums");
        r.alAnswers.add("42 Albums");
        r.alAnswers.add("6 Albums");
        r.alAnswers.add("36 Albums");
        r.alAnswers.add("26 Albums");
        r.alAnswers.add("40 Albums");
        r.alAnswers.add("17 Albums");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("How old was B.B. King when he passed away?", "89");
        r.alAnswers.add("89");
        r.alAnswers.add("82");
        r.alAnswers.add("27");
        r.alAnswers.add("46");
        r.alAnswers.add("63");
        r.alAnswers.add("34");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("With who B.B. King recorded the album 'Riding With The King'?", "Eric Clapton");
        r.alAnswers.add("Eric Clapton");
        r.alAnswers.add("John Lee Hooker");
        r.alAnswers.add("Bobby 'Blue' Bland");
        r.alAnswers.add("U2");
        r.alAnswers.add("Billy Gibbons");
        r.alAnswers.add("Mark Knopfler");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("In what year does the album 'Riding With The King' was released?", "2000");
        r.alAnswers.add("2000");
        r.alAnswers.add("1990");
        r.alAnswers.add("1980");
        r.alAnswers.add("1986");
        r.alAnswers.add("1994");
        r.alAnswers.add("2003");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("Complete the sentences: The song 'The thrill is gone' was part of the album...", "Completely Well");
        r.alAnswers.add("Completely Well");
        r.alAnswers.add("One Kind Favor");
        r.alAnswers.add("Makin' Love Is Good for You");
        r.alAnswers.add("Riding with the King");
        r.alAnswers.add("King Size");
        r.alAnswers.add("Singin' the Blues");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("How many Grammy Awards did B.B. king won", "15");
        r.alAnswers.add("15");
        r.alAnswers.add("12");
        r.alAnswers.add("13");
        r.alAnswers.add("14");
        r.alAnswers.add("16");
        r.alAnswers.add("3");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("Who was B.B. King's favorite singer?", "Frank Sinatra");
        r.alAnswers.add("Frank Sinatra");
        r.alAnswers.add("Blind Lemon Jefferson");
        r.alAnswers.add("Bukka White");
        r.alAnswers.add("Madonna");
        r.alAnswers.add("Bobby 'Blue' Boy");
        r.alAnswers.add("John Lee Hooker");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("How many children B.B. King had\n(Adopted and Biological)?", "15");
        r.alAnswers.add("15");
        r.alAnswers.add("16");
        r.alAnswers.add("12");
        r.alAnswers.add("6");
        r.alAnswers.add("4");
        r.alAnswers.add("3");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);

        r = new Riddle("Which Song did B.B. King sing with President  Barack Obama?", "Sweet Home Chicago");
        r.alAnswers.add("Sweet Home Chicago");
        r.alAnswers.add("You Upset Me Baby");
        r.alAnswers.add("Sweet Sixteen");
        r.alAnswers.add("Why I Sing the Blues");
        r.alAnswers.add("The Thrill Is Gone");
        r.alAnswers.add("Never Make a Move Too Soon");
        Collections.shuffle(r.alAnswers);
        hm.put(r.question, r);
    }


    /**
     * Shows the progress view and hides the main view, or the reverse.
     */
    private void showProgress(final boolean show) {
        // Used to cover the main view while a new best score is being uploaded.
        Log.v("mainActivity", "showProgress():" + show);

        vProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        vMainView.setVisibility(show ? View.GONE : View.VISIBLE);

    }

    /**
     * Fetches the user's record by email on a background thread, then applies its best score on
     * the UI thread.
     */
    public class getBestScoreAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // The response is handed back as a raw string for onPostExecute to parse.
            return new HttpClient().getUser(user.getEmail());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The response is read as a JSON array whose first object carries the best score;
                // a JSONException is only printed, leaving the current best score as it was.
                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                user.setBest_score(Utils.getInt("best_score", jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the user, whose best score was already raised before the task started, then brings
     * back the main view.
     */
    public class addBestScoreAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            new HttpClient().addBestScore(user);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Undoes the showProgress(true) call made when the round ended with a new best score.
            showProgress(false);
        }
    }
}
