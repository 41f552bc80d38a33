package cmcm.application.network.shared.messages.common.response;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.ResponseMessage;

/**
 * Answer that a request failed.
 */
public class ErrorMessage extends ResponseMessage {

	/**
	 * Creates a Error answer.
	 */
	public ErrorMessage() {
		super(MessageType.Error);
	}
}
