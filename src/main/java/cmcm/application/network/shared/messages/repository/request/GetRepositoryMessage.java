package cmcm.application.network.shared.messages.repository.request;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.repository.IRepositoryMessage;

import java.util.UUID;

/**
 * Request for the list of repositories (no id), the active delta of one repository (id only) or
 * one of its versions (id and version).
 */
public class GetRepositoryMessage extends RequestMessage implements IRepositoryMessage {
	private UUID id;

	private Integer version;

	/**
	 * Creates an empty GetRepository request.
	 */
	public GetRepositoryMessage() {
		super(MessageType.GetRepository);
	}

	/**
	 * @return The id of the repository; null asks for the list of all repositories.
	 */
	public UUID getId() {
		return id;
	}

	/**
	 * @param id
	 *            - The id of the repository; null asks for the list of all repositories.
	 */
	public void setId(UUID id) {
		this.id = id;
	}

	/**
	 * @return The version index; null asks for the active delta.
	 */
	public Integer getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            - The version index; null asks for the active delta.
	 */
	public void setVersion(int version) {
		this.version = version;
	}
}
