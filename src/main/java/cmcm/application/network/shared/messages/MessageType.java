/*
 * Ties each wire message kind to an integer code and to the class used for that message. Requests
 * use codes grouped by area: 0 to 5 for users, 10 to 15 for repositories and 20 to 22 for
 * administration. A response to a request uses the request's code negated, so GetRepository 11
 * answers as -11, and Status and Error use 100 and 101. A static map built once from values()
 * turns a code back into its constant; CoMoMessage stores only the integer and resolves it through
 * fromValue.
 */
package cmcm.application.network.shared.messages;

import cmcm.application.network.shared.messages.administration.request.GetRightRoleMessage;
import cmcm.application.network.shared.messages.administration.request.SetRightMessage;
import cmcm.application.network.shared.messages.administration.request.SetRoleMessage;
import cmcm.application.network.shared.messages.common.response.ErrorMessage;
import cmcm.application.network.shared.messages.common.response.StatusMessage;
import cmcm.application.network.shared.messages.repository.request.ApplyMicroVersionMessage;
import cmcm.application.network.shared.messages.repository.request.CreateMacroVersionMessage;
import cmcm.application.network.shared.messages.repository.request.CreateRepositoryMessage;
import cmcm.application.network.shared.messages.repository.request.DeleteRepositoryMessage;
import cmcm.application.network.shared.messages.repository.request.GetRepositoryMessage;
import cmcm.application.network.shared.messages.repository.request.UpdateRepositoryMessage;
import cmcm.application.network.shared.messages.user.request.CreateUserMessage;
import cmcm.application.network.shared.messages.user.request.DeleteUserMessage;
import cmcm.application.network.shared.messages.user.request.GetUserMessage;
import cmcm.application.network.shared.messages.user.request.LoginMessage;
import cmcm.application.network.shared.messages.user.request.LogoutMessage;
import cmcm.application.network.shared.messages.user.request.UpdateUserMessage;

import java.util.HashMap;
import java.util.Map;

/*
 * Enumeration of all possible message types.
 */


/**
 * Types of all possible Wire Messages
 */
public enum MessageType {
	/* Requests */
	// User
	CreateUser(0, CreateUserMessage.class),
	GetUser(1, GetUserMessage.class),
	UpdateUser(2, UpdateUserMessage.class),
	DeleteUser(3, DeleteUserMessage.class),
	Login(4, LoginMessage.class),
	Logout(5, LogoutMessage.class),
	/**
	 * -1 is GetUser's code negated; the class has the same simple name as the request but comes
	 * from the response package, hence the full name.
	 */
	GetUserResp(-1, cmcm.application.network.shared.messages.user.response.GetUserMessage.class),

	// Repository
	CreateRepository(10, CreateRepositoryMessage.class),
	GetRepository(11, GetRepositoryMessage.class),
	UpdateRepository(12, UpdateRepositoryMessage.class),
	DeleteRepository(13, DeleteRepositoryMessage.class),
	ApplyMicroVersion(14, ApplyMicroVersionMessage.class),
	CreateMacroVersion(15, CreateMacroVersionMessage.class),
	GetRepositoryResp(-11, cmcm.application.network.shared.messages.repository.response.GetRepositoryMessage.class),
	/**
	 * -14 mirrors ApplyMicroVersion 14, the same way -11 mirrors GetRepository 11.
	 */
	ApplyMicroVersionResp(-14, cmcm.application.network.shared.messages.repository.response.ApplyMicroVersionMessage.class),

	// Administration
	SetRight(20, SetRightMessage.class),
	SetRole(21, SetRoleMessage.class),
	GetRightRole(22, GetRightRoleMessage.class),
	GetRightRoleResp(-22, cmcm.application.network.shared.messages.administration.response.GetRightRoleMessage.class),

	/* Responses */

	Status(100, StatusMessage.class),
	/**
	 * These two are not tied to any request code and keep their own range at 100 and up.
	 */
	Error(101, ErrorMessage.class);

	private int value;
	/**
	 * A raw Class; callers get it from getMessageClass to find the concrete message type for a
	 * code.
	 */
	private Class messageClass;

	MessageType(int value, Class messageClass) {
		this.value = value;
		this.messageClass = messageClass;
	}

	public Class getMessageClass() {
		return messageClass;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Enum constants are created before this field and the static block run, so values() is
	 * complete when the map is filled.
	 */
	private static Map<Integer, MessageType> lookup = new HashMap<Integer, MessageType>();

	static {
		// Each code appears once among the constants, so no put overwrites another entry.
		for (MessageType m : MessageType.values())
			lookup.put(m.getValue(), m);
	}

	public static MessageType fromValue(int value) {
		// Returns null for a code with no constant, for example 6, and CoMoMessage.getType then
		// returns null as well.
		return lookup.get(value);
	}
}
