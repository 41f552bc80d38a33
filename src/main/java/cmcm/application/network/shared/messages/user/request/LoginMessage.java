package cmcm.application.network.shared.messages.user.request;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.user.IUserMessage;

/**
 * Request to log in with e-mail address and password.
 */
public class LoginMessage extends RequestMessage implements IUserMessage {
	private String email;

	private String password;

	/**
	 * Creates an empty Login request.
	 */
	public LoginMessage() {
		super(MessageType.Login);
	}

	/**
	 * @return The e-mail address of the user.
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 *            - The e-mail address of the user.
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return The password of the user.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            - The password of the user.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
