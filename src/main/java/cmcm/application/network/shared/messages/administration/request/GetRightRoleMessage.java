package cmcm.application.network.shared.messages.administration.request;

import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.administration.IAdministrationMessage;

/**
 * Request for rights and roles.
 */
public class GetRightRoleMessage extends RequestMessage implements IAdministrationMessage {
}
