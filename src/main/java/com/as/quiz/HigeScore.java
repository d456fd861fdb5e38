/*
 * Shows a leaderboard of the first five players the server returns, next to a Facebook like button
 * for a fixed page. onCreate loads the stored player from the "com.as.quiz" preferences, then
 * starts GetBestScoresAsync and swaps the layout for a spinner. The task fetches the user list on
 * a worker thread and, on the UI thread, parses it into usersArr and fills the name and score rows
 * before showing the layout again. The new-game button passes the stored player to mainActivity,
 * and back is ignored.
 */
package com.as.quiz;

import android.app.Activity;
import android.content.Context;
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
import com.facebook.Settings;
import com.facebook.widget.LikeView;

import data.HttpClient;

import java.util.ArrayList;

import models.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Utils;

public class HigeScore extends Activity
{
	private static final String TAG = "FBLike";
	TextView tvHigeScore1;
	TextView tvHigeScore2;
	TextView tvHigeScore3;
	TextView tvHigeScore4;
	TextView tvHigeScore5;
	TextView tvHigeScore6;
	TextView tvHigeScore7;
	TextView tvHigeScore8;
	TextView tvHigeScore9;
	TextView tvHigeScore10;
	Button btnNewGame;
	
	private LikeView likeView;
	
	int[] bestResults = new int[5];
	
	private User user = null;
	/**
	 * Replaced for every parsed JSON entry, so after a fetch it holds the last entry returned.
	 */
	private User tempUser = new User();
	
	/**
	 * Created in onCreate before the task starts, so onPostExecute never sees it null.
	 */
	private ArrayList<User> usersArr = null;

	/**
	 * Non-null only while a fetch is running; cleared on both finish and cancel.
	 */
	GetBestScoresAsync getBestScoreTask = null;
	
	private View vMainView;
	private View vProgressView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hige_score);
		
		Settings.sdkInitialize(this);
		
		vMainView =  findViewById(R.id.RelativeLayout);
		vProgressView = findViewById(R.id.progressBar1);
		tvHigeScore1 = (TextView)findViewById(R.id.TextView1);
		tvHigeScore2 = (TextView)findViewById(R.id.TextView2);
		tvHigeScore3 = (TextView)findViewById(R.id.TextView3);
		tvHigeScore4 = (TextView)findViewById(R.id.TextView4);
		tvHigeScore5 = (TextView)findViewById(R.id.TextView5);
		
		tvHigeScore6 = (TextView)findViewById(R.id.TextView6);
		tvHigeScore7 = (TextView)findViewById(R.id.TextView7);
		tvHigeScore8 = (TextView)findViewById(R.id.TextView8);
		tvHigeScore9 = (TextView)findViewById(R.id.TextView9);
		tvHigeScore10 = (TextView)findViewById(R.id.TextView10);
		
		
		btnNewGame = (Button)findViewById(R.id.buttonNewGame);
		btnNewGame.setOnClickListener(btnNewGameListener);
		
		likeView = (LikeView)findViewById(R.id.like_view);
		likeView.setObjectId("https://quiz-page.example/");
	    likeView.setLikeViewStyle(LikeView.Style.STANDARD);
	    likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
	    likeView.setHorizontalAlignment(LikeView.HorizontalAlignment.CENTER);
	    likeView.setForegroundColor(Color.WHITE);
		
		user = new User();
		// Same file and keys that WelcomeActivity.changeActivity writes; before any sign-in the
		// defaults give id 0, empty name and email, and score 0.
		SharedPreferences shPre = getSharedPreferences("com.as.quiz", Context.MODE_PRIVATE);
		user.setId(shPre.getInt("id", 0));
		user.setName(shPre.getString("name", ""));
		user.setEmail(shPre.getString("email", ""));
		user.setBest_score(shPre.getInt("best_score", 0));
		
		usersArr = new ArrayList<User>();
		getHigeScores();
	}
	
	
	
	private void getHigeScores()
	{
		
		getBestScoreTask = new GetBestScoresAsync();
		// onPostExecute is posted to the UI thread, so it cannot run before this method and
		// onCreate return, and showProgress(true) always takes effect first.
		getBestScoreTask.execute((Void)null);
		
		showProgress(true);
		
	}
	
	
	
	/**
	 * Keeps exactly one of spinner and content visible.
	 */
	private void showProgress(final boolean show) {
		Log.v("HigeScore", "showProgress():" + show);
		vProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
		vMainView.setVisibility(show ? View.GONE : View.VISIBLE);
		
    }
	
	
	
	/**
	 * super is not called, so back does nothing here; the new-game button is the way out of this
	 * screen.
	 */
	@Override
	public void onBackPressed()
	{	
		// on back pressed disable
	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private View.OnClickListener btnNewGameListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(HigeScore.this, mainActivity.class);
			// Sends the player loaded from preferences, not any fetched entry.
			i.putExtra("User", user);
			startActivity(i);
		}
	};

	
	public class GetBestScoresAsync extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... params) {
			// Network call on the worker thread; its string goes to onPostExecute on the UI
			// thread.
			return new HttpClient().getAllUsersDesc();
		}
		
		@Override
		protected void onPostExecute(String data) {
			super.onPostExecute(data);
			
			JSONArray jsonArray;
			try {
				// A body that is not a JSON array throws JSONException, which is logged; rows
				// parsed before a failure keep their text and the rest keep their layout text.
				jsonArray = new JSONArray(data);
				for(int i = 0; i< jsonArray.length(); i++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					tempUser = new User();
					tempUser.setId(Utils.getInt("id", jsonObject));
					tempUser.setEmail(Utils.getString("email", jsonObject));
					tempUser.setName(Utils.getString("name", jsonObject));
					tempUser.setBest_score(Utils.getInt("best_score", jsonObject));
					// usersArr starts empty and i rises by one, so each add appends at the end.
					usersArr.add(i, tempUser);
					
					// first five entries: names in TextView1-5, scores in TextView6-10
					switch (i) 
					{
					case 0:
						tvHigeScore1.setText(tempUser.getName());
						tvHigeScore6.setText(String.valueOf(tempUser.getBest_score()));
						break;
					case 1:
						tvHigeScore2.setText(tempUser.getName());
						tvHigeScore7.setText(String.valueOf(tempUser.getBest_score()));
						break;
					case 2:
						tvHigeScore3.setText(tempUser.getName());
						tvHigeScore8.setText(String.valueOf(tempUser.getBest_score()));
						break;
					case 3:
						tvHigeScore4.setText(tempUser.getName());
						tvHigeScore9.setText(String.valueOf(tempUser.getBest_score()));
						break;
					case 4:
						tvHigeScore5.setText(tempUser.getName());
						tvHigeScore10.setText(String.valueOf(tempUser.getBest_score()));
						break;
					// Entries from the sixth on are only stored; with eight entries, rows get i 0
					// to 4 and i 5 to 7 go only into usersArr.
					default:
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Placed after the try/catch so the spinner is hidden on success and on a parse
			// failure alike.
			getBestScoreTask = null;
			showProgress(false);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			getBestScoreTask = null;
			showProgress(false);
		}
		
	}

}
