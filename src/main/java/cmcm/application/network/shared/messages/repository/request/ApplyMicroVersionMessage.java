package cmcm.application.network.shared.messages.repository.request;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.repository.IRepositoryMessage;

import java.util.List;
import java.util.UUID;

/**
 * Request to append delta operations to the active delta of a repository.
 */
public class ApplyMicroVersionMessage extends RequestMessage implements IRepositoryMessage {
	/**
	 * The delta operations to append.
	 */
	public List<String> microVersion;

	/**
	 * The id of the repository.
	 */
	public UUID id;

	/**
	 * Creates an empty ApplyMicroVersion request.
	 */
	public ApplyMicroVersionMessage() {
		super(MessageType.ApplyMicroVersion);
	}
}
