package cmcm.application.network.shared.messages.user.response;

import cmcm.application.network.shared.messages.DataMessage;
import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.dto.User;

/**
 * Answer holding users; with an auth token it answers a login, without one a registration.
 */
public class GetUserMessage extends DataMessage<User> {

	/**
	 * @param users
	 *            - The users.
	 */
	public GetUserMessage(User... users) {
		super(MessageType.GetUserResp, users);
	}
}
