package cmcm.application.network.shared.messages.administration;

/**
 * Marker of the administration requests; NetworkManager sends them to the topic "api/administration/v1".
 */
public interface IAdministrationMessage {
}
