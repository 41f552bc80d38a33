package cmcm.application.network.shared.messages.dto;

import cmcm.application.dl.DeltaRepresentation;

import java.util.Map;
import java.util.UUID;

/**
 * A repository (a model) as the server sends it.
 */
public class Repository {
	private UUID id;

	private String name;

	private Map<Integer, String> versions;

	private DeltaRepresentation model;

	/**
	 * @param id
	 *            - The id of the repository.
	 * @param name
	 *            - The name of the repository.
	 * @param versions
	 *            - The versions, version index to comment.
	 * @param model
	 *            - The delta operations of the model, or null when only listed.
	 */
	public Repository(UUID id, String name, Map<Integer, String> versions, DeltaRepresentation model) {
		this.id = id;
		this.name = name;
		this.versions = versions;
		this.model = model;
	}

	/**
	 * @return The id of the repository.
	 */
	public UUID getId() {
		return id;
	}

	/**
	 * @return The name of the repository.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return The versions, version index to comment.
	 */
	public Map<Integer, String> getVersions() {
		return versions;
	}

	/**
	 * @return The delta operations of the model; null in a list of repositories.
	 */
	public DeltaRepresentation getModel() {
		return model;
	}
}
