package cmcm.application.network.shared.messages.user.request;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.user.IUserMessage;

/**
 * Request to update a user.
 */
public class UpdateUserMessage extends RequestMessage implements IUserMessage {

	/**
	 * Creates an empty UpdateUser request.
	 */
	public UpdateUserMessage() {
		super(MessageType.UpdateUser);
	}
}
