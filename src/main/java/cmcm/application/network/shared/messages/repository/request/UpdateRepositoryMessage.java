package cmcm.application.network.shared.messages.repository.request;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.repository.IRepositoryMessage;

/**
 * Request to update a repository.
 */
public class UpdateRepositoryMessage extends RequestMessage implements IRepositoryMessage {

	/**
	 * Creates an empty UpdateRepository request.
	 */
	public UpdateRepositoryMessage() {
		super(MessageType.UpdateRepository);
	}
}
