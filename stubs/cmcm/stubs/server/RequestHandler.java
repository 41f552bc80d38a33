// Stands in for the CMCM collaboration server, which cannot be had here: it answers the client's
// requests from users and repositories kept in memory.
package cmcm.stubs.server;

import cmcm.application.dl.DeltaRepresentation;
import cmcm.application.network.shared.messages.CoMoMessage;
import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.ResponseMessage;
import cmcm.application.network.shared.messages.common.response.ErrorMessage;
import cmcm.application.network.shared.messages.common.response.StatusMessage;
import cmcm.application.network.shared.messages.dto.Repository;
import cmcm.application.network.shared.messages.dto.RepositoryDelta;
import cmcm.application.network.shared.messages.dto.User;
import cmcm.application.network.shared.messages.repository.request.ApplyMicroVersionMessage;
import cmcm.application.network.shared.messages.repository.request.CreateMacroVersionMessage;
import cmcm.application.network.shared.messages.repository.request.CreateRepositoryMessage;
import cmcm.application.network.shared.messages.repository.request.DeleteRepositoryMessage;
import cmcm.application.network.shared.messages.repository.request.GetRepositoryMessage;
import cmcm.application.network.shared.messages.user.request.CreateUserMessage;
import cmcm.application.network.shared.messages.user.request.LoginMessage;
import cmcm.application.network.shared.messages.user.response.GetUserMessage;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Subscribes to "api/#" and answers every request on "client/&lt;issuer&gt;" with the request's
 * message id as request id; applied micro versions go to "repository/&lt;id&gt;" instead.
 * Requests are handled one at a time on a worker thread, so the state needs no locking.
 */
class RequestHandler implements IMqttMessageListener {
	private static final int OK = 200, UNAUTHORIZED = 401, NOT_FOUND = 404,
			CONFLICT = 409, NOT_IMPLEMENTED = 501;

	/** A registered user. */
	private static final class Account {
		final User user;
		final String password;

		Account(User user, String password) {
			this.user = user;
			this.password = password;
		}
	}

	/** A repository: its active delta and its versions (index from 1 -> operations, comment). */
	private static final class StoredRepository {
		final UUID id = UUID.randomUUID();
		final String name;
		final List<String> activeDelta = new ArrayList<>();
		final Map<Integer, List<String>> versions = new HashMap<>();
		final TreeMap<Integer, String> comments = new TreeMap<>();

		StoredRepository(String name) {
			this.name = name;
		}

		Repository toDto(List<String> operations) {
			DeltaRepresentation model = null;
			if (operations != null) {
				model = new DeltaRepresentation();
				model.setOperationList(new ArrayList<>(operations));
			}
			return new Repository(id, name, new TreeMap<>(comments), model);
		}
	}

	private final Gson gson = new Gson();
	private final MqttClient client;
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Map<String, Account> accountsByEmail = new HashMap<>();
	private final Map<String, Account> accountsByToken = new HashMap<>();
	private final Map<UUID, StoredRepository> repositories = new LinkedHashMap<>();

	RequestHandler(String serverURI) throws MqttException {
		client = new MqttClient(serverURI, "cmcm-server-" + UUID.randomUUID(), new MemoryPersistence());
		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(true);
		client.connect(options);
		client.subscribe("api/#", 2, this);
	}

	/** Hands the request to the worker, so that Paho's callback thread never waits for a publish. */
	@Override
	public void messageArrived(String topic, MqttMessage message) {
		String json = new String(message.getPayload(), StandardCharsets.UTF_8);
		worker.execute(() -> {
			try {
				handle(json);
			} catch (Exception e) {
				System.out.println("CollaborationServer: request on " + topic + " failed: " + e);
			}
		});
	}

	private void handle(String json) throws MqttException {
		MessageType type = gson.fromJson(json, CoMoMessage.class).getType();
		RequestMessage request = (RequestMessage) gson.fromJson(json, type.getMessageClass());
		ResponseMessage answer = answer(type, request);
		answer.setRequestId(request.getMessageId());
		String replyTopic = answer.getType() == MessageType.ApplyMicroVersionResp
				? "repository/" + ((ApplyMicroVersionMessage) request).id
				: "client/" + request.getIssuer();
		client.publish(replyTopic, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), 1, false);
		System.out.println("CollaborationServer: " + type + " from " + request.getIssuer() + " -> "
				+ answer.getType() + " " + answer.getStatusCode() + " on " + replyTopic);
	}

	private ResponseMessage answer(MessageType type, RequestMessage request) {
		switch (type) {
		case CreateUser:
			return createUser((CreateUserMessage) request);
		case Login:
			return login((LoginMessage) request);
		default:
			break;
		}
		// Everything else needs a login.
		if (!accountsByToken.containsKey(request.getAuthToken()))
			return error(UNAUTHORIZED);
		switch (type) {
		case GetRepository:
			return getRepository((GetRepositoryMessage) request);
		case CreateRepository:
			return createRepository((CreateRepositoryMessage) request);
		case DeleteRepository:
			return deleteRepository((DeleteRepositoryMessage) request);
		case CreateMacroVersion:
			return createMacroVersion((CreateMacroVersionMessage) request);
		case ApplyMicroVersion:
			return applyMicroVersion((ApplyMicroVersionMessage) request);
		default:
			return error(NOT_IMPLEMENTED);
		}
	}

	/** Registers a user; the answer has no token, so the client logs in next. */
	private ResponseMessage createUser(CreateUserMessage request) {
		if (accountsByEmail.containsKey(request.getEmail()))
			return error(CONFLICT);
		Account account = new Account(new User(UUID.randomUUID(), request.getName()), request.getPassword());
		accountsByEmail.put(request.getEmail(), account);
		return status(new GetUserMessage(account.user), OK);
	}

	/** Checks the credentials and hands out a fresh token with the user. */
	private ResponseMessage login(LoginMessage request) {
		Account account = accountsByEmail.get(request.getEmail());
		if (account == null || !account.password.equals(request.getPassword()))
			return error(UNAUTHORIZED);
		String token = UUID.randomUUID().toString();
		accountsByToken.put(token, account);
		GetUserMessage answer = new GetUserMessage(account.user);
		answer.setAuthToken(token);
		return status(answer, OK);
	}

	/** Without id the list of all repositories, else one with its active delta or a version. */
	private ResponseMessage getRepository(GetRepositoryMessage request) {
		if (request.getId() == null)
			return status(new cmcm.application.network.shared.messages.repository.response.GetRepositoryMessage(false,
					repositories.values().stream().map(r -> r.toDto(null)).toArray(Repository[]::new)), OK);
		StoredRepository repository = repositories.get(request.getId());
		if (repository == null)
			return error(NOT_FOUND);
		List<String> operations = request.getVersion() == null ? repository.activeDelta
				: repository.versions.get(request.getVersion());
		if (operations == null)
			return error(NOT_FOUND);
		return status(new cmcm.application.network.shared.messages.repository.response.GetRepositoryMessage(true,
				repository.toDto(operations)), OK);
	}

	/** Creates an empty repository; names are unique, as the client finds new ones by name. */
	private ResponseMessage createRepository(CreateRepositoryMessage request) {
		if (repositories.values().stream().anyMatch(r -> r.name.equals(request.getName())))
			return error(CONFLICT);
		StoredRepository repository = new StoredRepository(request.getName());
		repositories.put(repository.id, repository);
		return status(new StatusMessage(), OK);
	}

	private ResponseMessage deleteRepository(DeleteRepositoryMessage request) {
		if (request.getId() == null || repositories.remove(request.getId()) == null)
			return error(NOT_FOUND);
		return status(new StatusMessage(), OK);
	}

	/** Stores the operations as the next version, numbered from 1, with the message as comment. */
	private ResponseMessage createMacroVersion(CreateMacroVersionMessage request) {
		StoredRepository repository = request.getId() == null ? null : repositories.get(request.getId());
		if (repository == null)
			return error(NOT_FOUND);
		int index = repository.comments.isEmpty() ? 1 : repository.comments.lastKey() + 1;
		List<String> operations = request.getMacroVersion();
		repository.versions.put(index, operations == null ? new ArrayList<>() : new ArrayList<>(operations));
		repository.comments.put(index, request.getMessage() == null ? "" : request.getMessage());
		return status(new StatusMessage(), OK);
	}

	/** Appends to the active delta; the answer is published to everyone with the model open. */
	private ResponseMessage applyMicroVersion(ApplyMicroVersionMessage request) {
		StoredRepository repository = request.id == null ? null : repositories.get(request.id);
		if (repository == null)
			return error(NOT_FOUND);
		List<String> operations = request.microVersion == null ? new ArrayList<>() : new ArrayList<>(request.microVersion);
		repository.activeDelta.addAll(operations);
		return status(new cmcm.application.network.shared.messages.repository.response.ApplyMicroVersionMessage(
				new RepositoryDelta(operations)), OK);
	}

	private static ResponseMessage status(ResponseMessage answer, int code) {
		answer.setStatusCode(code);
		return answer;
	}

	private static ResponseMessage error(int code) {
		return status(new ErrorMessage(), code);
	}

	/** Stops handling requests and disconnects from the broker. */
	void close() {
		worker.shutdown();
		try {
			if (client.isConnected())
				client.disconnect();
			client.close();
		} catch (MqttException e) {
			System.out.println("CollaborationServer: handler disconnect failed: " + e);
		}
	}
}
