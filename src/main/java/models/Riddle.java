package models;

import java.util.ArrayList;

public class Riddle {

	public ArrayList<String> alAnswers = new ArrayList<String>();

	public String question;
	public String answer;

	/**
	 * Stores both strings as given, with no null or empty check; alAnswers starts out empty.
	 */
	public Riddle(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}

}
