package cmcm.application.network.shared.messages.repository;

/**
 * Marker of the repository requests; NetworkManager sends them to the topic "api/repository/v1".
 */
public interface IRepositoryMessage {
}
