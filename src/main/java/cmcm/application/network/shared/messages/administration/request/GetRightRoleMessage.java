package cmcm.application.network.shared.messages.administration.request;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.administration.IAdministrationMessage;

/**
 * Request for rights and roles.
 */
public class GetRightRoleMessage extends RequestMessage implements IAdministrationMessage {

	/**
	 * Creates an empty GetRightRole request.
	 */
	public GetRightRoleMessage() {
		super(MessageType.GetRightRole);
	}
}
