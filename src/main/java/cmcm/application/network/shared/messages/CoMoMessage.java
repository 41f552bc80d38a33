package cmcm.application.network.shared.messages;

import java.util.UUID;

/*
 * Base class of all other messages.
 */


/**
 * Common message fields for all messages.
 * 
 */
public class CoMoMessage {
	private String authToken;
	
	protected UUID _id;

	// Numeric representation of the message type; resolved to the enum in getType().
	private int _typeId;
	/**
	 * Cached; after deserialization only _typeId is filled, and getType resolves it on first use.
	 */
	private MessageType type;

	/**
	 * Constructor used for deserialization.
	 */
	public CoMoMessage() {

	}

	protected CoMoMessage(MessageType type) {
		this.type = type;
		_typeId = type.getValue();
	}

	public String getAuthToken() {
		return authToken;
	}

	public UUID getMessageId() {
		return _id;
	}

	public MessageType getType() {
		// fromValue returns null for an unknown id, so getType can return null and will retry the
		// lookup on each call.
		if (this.type == null)
			this.type = MessageType.fromValue(_typeId);
		return this.type;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setMessageId(UUID _id) {
		this._id = _id;
	}

}
