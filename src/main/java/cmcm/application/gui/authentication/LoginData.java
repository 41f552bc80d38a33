package cmcm.application.gui.authentication;

/**
 * The credentials entered in the login dialog.
 */
public class LoginData {

	private final String email;
	private final char[] password;

	/**
	 * @param email the e-mail address of the user
	 * @param password the password as entered
	 */
	public LoginData(String email, char[] password) {
		this.email = email;
		this.password = password;
	}

	/**
	 * @return the e-mail address of the user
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
