package cmcm.application.network.shared.messages.dto;

import java.util.List;

/**
 * Delta operations applied to a repository.
 */
public class RepositoryDelta {
	private List<String> operations;

	/**
	 * @param operations
	 *            - The delta operations.
	 */
	public RepositoryDelta(List<String> operations) {
		this.operations = operations;
	}

	/**
	 * @return The delta operations.
	 */
	public List<String> getOperations() {
		return operations;
	}
}
