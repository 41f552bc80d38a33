package cmcm.application.network.shared.messages.user.request;

import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.user.IUserMessage;

/**
 * Request for a user.
 */
public class GetUserMessage extends RequestMessage implements IUserMessage {
}
