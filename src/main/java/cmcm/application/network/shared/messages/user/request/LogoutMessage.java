package cmcm.application.network.shared.messages.user.request;

import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.user.IUserMessage;

/**
 * Request to log out.
 */
public class LogoutMessage extends RequestMessage implements IUserMessage {
}
