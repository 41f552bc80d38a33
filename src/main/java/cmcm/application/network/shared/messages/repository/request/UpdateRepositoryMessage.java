package cmcm.application.network.shared.messages.repository.request;

import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.repository.IRepositoryMessage;

/**
 * Request to update a repository.
 */
public class UpdateRepositoryMessage extends RequestMessage implements IRepositoryMessage {
}
