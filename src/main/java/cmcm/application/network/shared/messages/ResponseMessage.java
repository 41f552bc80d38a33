package cmcm.application.network.shared.messages;

import java.util.UUID;

/**
 * Base class of all response messages: carries the id of the request it answers and a status code.
 */
public class ResponseMessage extends CoMoMessage {
	private UUID requestId;

	private int statusCode;

	/**
	 * @param type
	 *            - Type of the response.
	 */
	public ResponseMessage(MessageType type) {
		super(type);
	}

	/**
	 * @return The message id of the request this message answers.
	 */
	public UUID getRequestId() {
		return requestId;
	}

	/**
	 * @param requestId
	 *            - The message id of the request this message answers.
	 */
	public void setRequestId(UUID requestId) {
		this.requestId = requestId;
	}

	/**
	 * @return The status code of the answer (HTTP-like, e.g. 200 for success).
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * @param statusCode
	 *            - The status code of the answer (HTTP-like, e.g. 200 for success).
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
