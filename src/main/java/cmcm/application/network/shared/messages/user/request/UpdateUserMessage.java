package cmcm.application.network.shared.messages.user.request;

import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.user.IUserMessage;

/**
 * Request to update a user.
 */
public class UpdateUserMessage extends RequestMessage implements IUserMessage {
}
