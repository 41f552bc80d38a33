package cmcm.application.network.shared.messages.repository.request;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.repository.IRepositoryMessage;

/**
 * Request to create a new, empty repository.
 */
public class CreateRepositoryMessage extends RequestMessage implements IRepositoryMessage {
	private String name;
	private String description;

	/**
	 * Creates an empty CreateRepository request.
	 */
	public CreateRepositoryMessage() {
		super(MessageType.CreateRepository);
	}

	/**
	 * @return The name of the new repository.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            - The name of the new repository.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param description
	 *            - The description of the new repository.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
