package cmcm.application.network.shared.messages.repository.request;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.repository.IRepositoryMessage;

import java.util.List;
import java.util.UUID;

/**
 * Request to store operations as the next version of a repository.
 */
public class CreateMacroVersionMessage extends RequestMessage implements IRepositoryMessage {
	private UUID id;

	private String message;

	private List<String> macroVersion;

	/**
	 * Creates an empty CreateMacroVersion request.
	 */
	public CreateMacroVersionMessage() {
		super(MessageType.CreateMacroVersion);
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

	/**
	 * @return The comment of the new version.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            - The comment of the new version.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return The delta operations of the new version.
	 */
	public List<String> getMacroVersion() {
		return macroVersion;
	}

	/**
	 * @param macroVersion
	 *            - The delta operations of the new version.
	 */
	public void setMacroVersion(List<String> macroVersion) {
		this.macroVersion = macroVersion;
	}
}
