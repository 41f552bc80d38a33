package cmcm.application.network.shared.messages.repository.request;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.repository.IRepositoryMessage;

import java.util.UUID;

/**
 * Request to delete a repository.
 */
public class DeleteRepositoryMessage extends RequestMessage implements IRepositoryMessage {
	private UUID id;

	/**
	 * Creates an empty DeleteRepository request.
	 */
	public DeleteRepositoryMessage() {
		super(MessageType.DeleteRepository);
	}

	/**
	 * @return The id of the repository.
	 */
	public UUID getId() {
		return id;
	}

	/**
	 * @param id
	 *            - The id of the repository.
	 */
	public void setId(UUID id) {
		this.id = id;
	}
}
