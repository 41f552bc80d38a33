package cmcm.application.network.shared.messages.user.request;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.user.IUserMessage;

/**
 * Request to register a new user.
 */
public class CreateUserMessage extends RequestMessage implements IUserMessage {
	private String name;

	private String email;

	private String password;

	private boolean group;

	/**
	 * Creates an empty CreateUser request.
	 */
	public CreateUserMessage() {
		super(MessageType.CreateUser);
	}

	/**
	 * @return The user name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            - The user name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return The e-mail address, used to log in.
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 *            - The e-mail address, used to log in.
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return The password.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            - The password.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param group
	 *            - Whether the new user is a group.
	 */
	public void setGroup(boolean group) {
		this.group = group;
	}
}
