package cmcm.application.network.shared.messages;

import java.util.UUID;

/*
 * Abstract super class of all request messages.
 */


/**
 * Base class of all request messages. It encapsulates the id of the message
 * issuer.
 * 
 */
public abstract class RequestMessage extends CoMoMessage {
	/**
	 * Not set by either constructor; it stays null until setIssuer is called.
	 */
	private UUID issuer;

	protected RequestMessage() {
		super(null);
	}

	/**
	 * @param type
	 *            - Type of the request.
	 */
	protected RequestMessage(MessageType type) {
		super(type);
	}

	public UUID getIssuer() {
		return issuer;
	}

	public void setIssuer(UUID issuer) {
		this.issuer = issuer;
	}
}
