package models;

import java.io.Serializable;

/**
 * A player as the quiz server keeps it; HigeScore hands it on in an Intent, so it is Serializable.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String email;
	private int best_score;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getBest_score() {
		return best_score;
	}

	public void setBest_score(int best_score) {
		this.best_score = best_score;
	}

}
