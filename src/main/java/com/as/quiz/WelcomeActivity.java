/*
 * Signs a player in by name and email and stores them for later screens. onCreate sets up the ad
 * splash and the form, then skips to mainActivity when the "isRegistered" flag is set. A valid
 * submit hides the form and runs signInAsyncTask, which sends the player through
 * HttpClient.addUser on a worker thread and sets the flag when the reply is non-empty. Back on the
 * UI thread, changeActivity writes the player's fields to the preferences HigeScore reads and
 * opens mainActivity.
 */
package com.as.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.as.game1.R;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import data.HttpClient;

import models.User;

/**
 * Sign-in screen. The form shows until a sign-in reaches the server; later launches go straight to
 * mainActivity.
 */
public class WelcomeActivity extends Activity
{
	private Button btnSignIn;
	private EditText etEmail;
	private EditText etName;
	
	/**
	 * Non-null only while the sign-in request is running.
	 */
	private signInAsyncTask signInTask = null;
	private View vLogInFormView;
	private View vProgressView;
	private User user;
	
	/**
	 * Set in onCreate; doInBackground writes the flag through it from the worker thread.
	 */
	SharedPreferences shPre ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		
		setContentView(R.layout.activity_welcome);
		Log.v("WelcomeActivity", "------------------ START -------------------");
		
		vLogInFormView = findViewById(R.id.login_form);
		vProgressView = findViewById(R.id.login_progress);
		
		etEmail = (EditText)findViewById(R.id.editTextEmail);
		etName = (EditText)findViewById(R.id.EditTextName);
		
		btnSignIn = (Button)findViewById(R.id.ButtonSignIn);
		btnSignIn.setOnClickListener(btnSignInListener);
		// An alpha of 200 of 255 leaves the background about 78 percent opaque.
		findViewById(R.id.LinearLayouMain).getBackground().setAlpha(200);
		
		user = new User();
		shPre = getSharedPreferences("com.as.quiz", Context.MODE_PRIVATE);
		Log.v("WelcomeActivity", "onCreate(): isRegistered= " + shPre.getBoolean("isRegistered", false));
		// A missing flag reads as false, so a first launch shows the form.
		if(!shPre.getBoolean("isRegistered", false))
		{
			// The form shows. signInAsyncTask sets the flag once the server has the player, so a
			// launch after that skips the form.
		}
		else
		{
			// The player stored at sign-in stays as it is.
			startActivity(new Intent(WelcomeActivity.this, mainActivity.class));
		}
	}

	
	private View.OnClickListener btnSignInListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) {
			verifySignInDetailes();
		}
	};
	
	
	
	/**
	 * Both fields are checked and each gets its own error; email is checked last, so it takes
	 * focus when both fail. With name "" and email "x", the name shows "Name is required", the
	 * email "Invalid Email", and focus goes to email.
	 */
	private void verifySignInDetailes()
	{
		etEmail.setError(null);
		etName.setError(null);
		
		String email = etEmail.getText().toString();
		String name = etName.getText().toString();
		
		boolean cancel = false;
		View focusView = null;
		
		if(TextUtils.isEmpty(name))
		{
			etName.setError("Name is required");
			focusView = etName;
			cancel = true;
		}
		else if(!isNameValid(name))
		{
			etName.setError("Invalid Name");
			focusView = etName;
			cancel = true;
		}
		
		if(TextUtils.isEmpty(email))
		{
			etEmail.setError("Email is required");
			focusView = etEmail;
			cancel = true;
		}
		else if(!isEmailValid(email))
		{
			etEmail.setError("Invalid Email");
			focusView = etEmail;
			cancel = true;
		}
		
		if(cancel)
		{
			// Every branch that sets cancel also sets focusView, so it is non-null here.
			focusView.requestFocus();
		}
		else
		{
			user.setEmail(email);
			user.setName(name);
			
			// Hiding the form before the task starts keeps the button from being pressed again
			// during the request.
			showProgress(true);
			
			signInTask = new signInAsyncTask();
			signInTask.execute(user);
		}
	}
	
	
	private void showProgress(final boolean show) {
		Log.v("WelcomeActivity", "showProgress():" + show);
		vProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
		vLogInFormView.setVisibility(show ? View.GONE : View.VISIBLE);
		
		
    }
	
	
	
	public class signInAsyncTask extends AsyncTask<User, Void, Void>
	{

		@Override
		protected Void doInBackground(User... params) {
			// Sends the outer user field, the same object passed in params. An empty reply leaves
			// the flag unset, so the next launch shows the form again.
			if(!new HttpClient().addUser(user).isEmpty())
				shPre.edit().putBoolean("isRegistered", true).apply();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			signInTask = null;
			showProgress(false);
			
			// Runs whether or not the flag was set, so the fields are stored and mainActivity
			// opens either way.
			changeActivity();
		}


		@Override
		protected void onCancelled() {
			super.onCancelled();
			signInTask = null;
			showProgress(false);
		}
		
	}
	
	
	private void changeActivity()
	{
		// Local name over the field, pointing at the same preferences file.
		SharedPreferences shPre = getSharedPreferences("com.as.quiz", Context.MODE_PRIVATE);
		// Each key gets its own edit and apply, under the names HigeScore reads back.
		shPre.edit().putInt("id", user.getId()).apply();
		shPre.edit().putString("name", user.getName()).apply();
		shPre.edit().putString("email", user.getEmail()).apply();
		shPre.edit().putInt("best_score", user.getBest_score()).apply();
		
		Intent i = new Intent(WelcomeActivity.this, mainActivity.class);
		startActivity(i);
	}
	
	
	/**
	 * The whole name must be ASCII letters and spaces: "Ann Lee" passes, "Ann2" fails. An empty
	 * name would match, but the caller rejects it earlier.
	 */
	private boolean isNameValid(String name)
	{
		Log.v("WelcomeActivity", "isNameValid(): " + name.matches("[a-zA-Z ]*"));
		return name.matches("[a-zA-Z ]*");
	}
	
	/**
	 * Accepts any text holding an "@" anywhere, so "a@" passes.
	 */
	private boolean isEmailValid(String email)
	{
		Log.v("WelcomeActivity", "isNameValid(): " + email.contains("@"));
		return email.contains("@");
	}

}
