package cmcm.application.gui.authentication;

/**
 * The data entered in the register dialog.
 */
public class RegisterData {

	private final String username;
	private final String email;
	private final char[] password;

	/**
	 * @param username the name of the new user
	 * @param email the e-mail address of the new user
	 * @param password the password as entered
	 */
	public RegisterData(String username, String email, char[] password) {
		this.username = username;
		this.email = email;
		this.password = password;
	}

	/**
	 * @return the name of the new user
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return the e-mail address of the new user
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the password as entered
	 */
	public char[] getPassword() {
		return password;
	}
}
