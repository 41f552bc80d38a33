package cmcm.application.network.shared.messages.administration.response;

import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.ResponseMessage;

/**
 * Answer holding rights and roles.
 */
public class GetRightRoleMessage extends ResponseMessage {

	/**
	 * Creates a GetRightRoleResp answer.
	 */
	public GetRightRoleMessage() {
		super(MessageType.GetRightRoleResp);
	}
}
