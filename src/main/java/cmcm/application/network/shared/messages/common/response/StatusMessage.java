package cmcm.application.network.shared.messages.common.response;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.ResponseMessage;

/**
 * Answer that a request was carried out.
 */
public class StatusMessage extends ResponseMessage {

	/**
	 * Creates a Status answer.
	 */
	public StatusMessage() {
		super(MessageType.Status);
	}
}
