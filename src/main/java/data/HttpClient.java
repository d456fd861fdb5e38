package data;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import models.User;

/**
 * Talks to the quiz server over HTTP. Its address is the system property "quiz.server", this
 * machine's port 8080 when that is not set.
 */
public class HttpClient {

	private static final String DEFAULT_SERVER = "http://localhost:8080/";

	/** Sends a player who signed in and returns what the server answered, empty when it failed. */
	public String addUser(User user) {
		return request("addUser", "name=" + encode(user.getName()) + "&email=" + encode(user.getEmail()));
	}

	/** Returns the text of a JSON array holding the player with this email, empty when unknown. */
	public String getUser(String email) {
		return request("getUser?email=" + encode(email), null);
	}

	/** Sends the player with a new best score. */
	public void addBestScore(User user) {
		request("addBestScore", "name=" + encode(user.getName()) + "&email=" + encode(user.getEmail())
				+ "&best_score=" + user.getBest_score());
	}

	/** Returns the text of a JSON array of all players, best score first. */
	public String getAllUsersDesc() {
		return request("getAllUsersDesc", null);
	}

	/**
	 * GETs the path, or POSTs the form when there is one, and returns what the server answered: as
	 * much as was read when the request fails.
	 */
	private String request(String path, String form) {
		StringBuilder answer = new StringBuilder();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(System.getProperty("quiz.server", DEFAULT_SERVER) + path).openConnection();
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
				answer.append(line);
			reader.close();
		} catch (IOException e) {
			Log.e("HttpClient", path + ": " + e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return answer.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
