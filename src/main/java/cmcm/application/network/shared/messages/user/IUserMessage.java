package cmcm.application.network.shared.messages.user;

/**
 * Marker of the user requests; NetworkManager sends them to the topic "api/user/v1".
 */
public interface IUserMessage {
}
