package cmcm.application.network.shared.messages.repository.response;

import cmcm.application.network.shared.messages.DataMessage;
import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.dto.RepositoryDelta;

/**
 * Delta operations applied to a repository, sent to every client that has it open.
 */
public class ApplyMicroVersionMessage extends DataMessage<RepositoryDelta> {

	/**
	 * @param deltas
	 *            - The applied deltas.
	 */
	public ApplyMicroVersionMessage(RepositoryDelta... deltas) {
		super(MessageType.ApplyMicroVersionResp, deltas);
	}
}
