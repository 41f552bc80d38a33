package cmcm.application.network.shared.messages.dto;

import java.util.UUID;

/**
 * A user as the server sends it.
 */
public class User {
	private UUID id;

	private String name;

	/**
	 * @param id
	 *            - The id of the user.
	 * @param name
	 *            - The name of the user.
	 */
	public User(UUID id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * @return The id of the user.
	 */
	public UUID getId() {
		return id;
	}

	/**
	 * @return The name of the user.
	 */
	public String getName() {
		return name;
	}
}
