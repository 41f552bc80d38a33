package cmcm.application.network.shared.messages.administration.request;

import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.administration.IAdministrationMessage;

/**
 * Request to set a role.
 */
public class SetRoleMessage extends RequestMessage implements IAdministrationMessage {
}
