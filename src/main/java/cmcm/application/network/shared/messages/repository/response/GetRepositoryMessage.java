package cmcm.application.network.shared.messages.repository.response;

import cmcm.application.network.shared.messages.DataMessage;
import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.dto.Repository;

/**
 * Answer holding repositories: the list of all repositories, or one repository with its model.
 */
public class GetRepositoryMessage extends DataMessage<Repository> {
	private boolean activeDelta;

	/**
	 * @param activeDelta
	 *            - True when the answer holds one repository with its model.
	 * @param repositories
	 *            - The repositories.
	 */
	public GetRepositoryMessage(boolean activeDelta, Repository... repositories) {
		super(MessageType.GetRepositoryResp, repositories);
		this.activeDelta = activeDelta;
	}

	/**
	 * @return True when the answer holds one repository with its model, false for the list.
	 */
	public boolean isActiveDelta() {
		return activeDelta;
	}
}
