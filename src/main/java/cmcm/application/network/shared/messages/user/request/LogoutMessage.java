package cmcm.application.network.shared.messages.user.request;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.user.IUserMessage;

/**
 * Request to log out.
 */
public class LogoutMessage extends RequestMessage implements IUserMessage {

	/**
	 * Creates an empty Logout request.
	 */
	public LogoutMessage() {
		super(MessageType.Logout);
	}
}
