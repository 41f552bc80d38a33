package cmcm.application.network.shared.messages.administration.request;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.administration.IAdministrationMessage;

/**
 * Request to set a right.
 */
public class SetRightMessage extends RequestMessage implements IAdministrationMessage {

	/**
	 * Creates an empty SetRight request.
	 */
	public SetRightMessage() {
		super(MessageType.SetRight);
	}
}
