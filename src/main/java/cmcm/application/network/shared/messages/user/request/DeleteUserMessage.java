package cmcm.application.network.shared.messages.user.request;

import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.user.IUserMessage;

/**
 * Request to delete a user.
 */
public class DeleteUserMessage extends RequestMessage implements IUserMessage {
}
