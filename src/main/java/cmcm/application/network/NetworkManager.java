package cmcm.application.network;

import cmcm.application.dl.DeltaRepresentation;
import cmcm.application.network.shared.messages.CoMoMessage;
import cmcm.application.network.shared.messages.MessageType;
import cmcm.application.network.shared.messages.RequestMessage;
import cmcm.application.network.shared.messages.ResponseMessage;
import cmcm.application.network.shared.messages.administration.IAdministrationMessage;
import cmcm.application.network.shared.messages.dto.Repository;
import cmcm.application.network.shared.messages.dto.RepositoryDelta;
import cmcm.application.network.shared.messages.dto.User;
import cmcm.application.network.shared.messages.repository.IRepositoryMessage;
import cmcm.application.network.shared.messages.repository.request.CreateRepositoryMessage;
import cmcm.application.network.shared.messages.repository.response.ApplyMicroVersionMessage;
import cmcm.application.network.shared.messages.repository.response.GetRepositoryMessage;
import cmcm.application.network.shared.messages.user.IUserMessage;
import cmcm.application.network.shared.messages.user.request.CreateUserMessage;
import cmcm.application.network.shared.messages.user.response.GetUserMessage;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Requests are sent as JSON to "api/<topic>". Replies arrive on "client/<clientID>", after login
 * also on "client/<userId>", and for an open model on "repository/<repoId>". Replies are matched
 * to requests by comparing the request id with the sent message id.
 */
public class NetworkManager  implements IMqttMessageListener{
	
	/**
	 * USERNAME
	 */
	private static final String CONN_USERNAME = "admin";
	/**
	 * PASSWORD
	 */
	private static final String CONN_PASSWORD = "<MQTT_PASSWORD>";

	/**
	 * Das Service welches die Nachrichten abarbeitet
	 */
	private NetworkService networkService;

	/**
	 * Der Client welcher die Verbindung mit der MQTT Server herstellt
	 */
	private MqttClient client;
	
	/**
	 * Client ID 
	 */
	private final UUID clientID;
	/**
	 * GSON um JSON zu erzeugen und daraus zu lesen
	 */
	private final Gson gson;
	
	/**
	 * Liste der Offenen Anfragen
	 */
	private final List<RequestMessage> openRequests;
	/**
	 * Liste aller gesendeten Request Nachrichten
	 */
	private final List<RequestMessage> requests;
	/**
	 * Das Token des Benutzers
	 */
	private String token;

	/**
	 * Das neu erzeugte Repository, dessen Modell noch angefordert wird
	 */
	private Repository createdRepository;
	private CreateRepositoryMessage createdRepositorySourceMessage;
	
	/**
	 * Ob sich die gesendete Modellversionsnachricht auf ein Save Modell bezieht, oder nicht
	 */
	private boolean versionSave;

	/**
	 * Konstruktor
	 * @param serverURI Die URI des Servers, von welchem die Nachrichten geholt werden
	 * @param ns NetworkService welches die Nachrichten hanbdelt
	 */
	public NetworkManager(String serverURI, NetworkService ns) {
		// A new random id per instance. It is written as issuer into every request and names the
		// reply topic subscribed to in connect.
		this.clientID = UUID.randomUUID();
		this.gson = new Gson();
		this.openRequests = new ArrayList<RequestMessage>();
		this.requests= new ArrayList<RequestMessage>();
		
		this.networkService = ns;

		this.connect(serverURI);
	}

	/**
	 * Baut eine Verbindung zu dem Server auf
	 * @param serverURI Die URI des Servers, von welchem die Nachrichten geholt werden
	 */
	public void connect(String serverURI) {
		try {
			//Änder die Verbindung / Stelle sie neu her, falls noetig
			if(this.client != null && this.client.isConnected() && this.client.getCurrentServerURI().equals(serverURI))
				return;
			//Eine alte Verbindung wird beendet und geschlossen
			this.disconnect();
			if(this.client != null)
				this.client.close();
			this.client = new MqttClient(serverURI, MqttClient.generateClientId(), new MemoryPersistence());

			this.client.connect(this.getConnectionOptions());

			//Zu Beginn wird der Benutzer darauf beschränkt, nur auf die eigenen Nachrichten zu hören, bis er anmeldet
			this.client.subscribe("client/" + this.clientID.toString(), this);

			System.out.println("NM: Connection worked out, Subscribed to: client/"+this.clientID.toString());
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Trennt die Verbindung mit dem Server
	 */
	public void disconnect() {
		if(this.client == null || !this.client.isConnected()) 
			return;

		try {
			
			this.client.disconnect();

			System.out.println("NM: Disconnect worked out");
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sende eine Nachricht
	 * @param msg Die zu sendende Nachricht
	 */
	public void sendMessage(RequestMessage msg) {
		//Konfiguriere die Nachricht korrekt
		msg.setIssuer(this.clientID);
		// A fresh id per send. Replies carry it back as request id, which
		// getOwnOpenRequestOfResponse compares against.
		msg.setMessageId(UUID.randomUUID());
		msg.setAuthToken(this.token);
		// openRequests loses the entry once a reply is handled. requests keeps it until the server
		// refuses it or its new repository is handed on, because
		// getNewlyCreatedRepositoryFromModellist searches it for CreateRepository names.
		this.openRequests.add(msg);
		this.requests.add(msg);
		
		String content = gson.toJson(msg);
		MqttMessage mqttMsg = new MqttMessage(content.getBytes());
		// QoS 2 asks MQTT for exactly-once delivery.
		mqttMsg.setQos(2);
		
		//Setzte das richtige Topic
		String topic = "";

		if (msg instanceof IRepositoryMessage) {
			topic = "repository/v1";
		} else if (msg instanceof IUserMessage) {
			topic = "user/v1";
		} else if (msg instanceof IAdministrationMessage) {
			topic = "administration/v1";
		}
		
		try {
			//Für jede Nachricht wird ein neuer Client erzeugt
			MqttClient sender = new MqttClient(this.client.getCurrentServerURI(), MqttClient.generateClientId(), new MemoryPersistence());
			sender.connect(this.getConnectionOptions());
			
			sender.publish("api/" + topic, mqttMsg);
			sender.disconnect();
			sender.close();
			
			System.out.println("NM: Message sent: \n\tTopic: "+topic);
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void messageArrived(String topic, MqttMessage msg) throws Exception {
		System.out.println("NM: message arrived: \n\tTopic " + topic);
		
		// The payload is parsed twice. The first pass as CoMoMessage only reads the type, and the
		// second builds the concrete class that type maps to.
		CoMoMessage cMsg = gson.fromJson(msg.toString(), CoMoMessage.class);
		
		Class cMsgClass = cMsg.getType().getMessageClass();
		
		//Konvertiere die Nachricht in die richtige Nachricht
		ResponseMessage response = (ResponseMessage) gson.fromJson(msg.toString(), cMsgClass);
	
		//Ändere das Token zu dem gelieferten Token
		if(response.getAuthToken() != null){
			// Every non-null token replaces the stored one and is attached to all following
			// requests.
			this.token = response.getAuthToken();
		}
		
		//Behandle die Anfragen
		switch (response.getType()) {
		case GetUserResp:
			this.interpretGetUserResponse((GetUserMessage) response);
			break;
		case GetRepositoryResp:
			this.interpretGetRepositoryResponse((GetRepositoryMessage) response);
			break;
		case ApplyMicroVersionResp:
			this.interpretApplyMicroVersionResponse((ApplyMicroVersionMessage) response);
			break;
		case Status:
			this.interpretStatusResponse(response);
			break;
		case Error:
			//Eine abgelehnte Anfrage wird vergessen, damit ihr Name keine spätere Modellliste trifft
			this.requests.remove(this.getOwnOpenRequestOfResponse(response));
			break;
		default:
			System.out.println("NM: Recieved Response is unknown");
			// Unknown types return before the cleanup below, so their request stays open.
			return;
		}

		//Jede nachricht wird hier nun als bearbeitet behandelt und aus Liste 
		//der offenen Nachrichten entfernt
		RequestMessage rMsg = this.getOwnOpenRequestOfResponse(response);
		if(rMsg != null)
			this.openRequests.remove(rMsg);
	}

	/**
	 * Behandle die Status Nachrichten
	 * @param statusMsg Die ankommende StatusNachricht
	 */
	private void interpretStatusResponse(ResponseMessage statusMsg) {
		System.out.println("NM: Status Message \"" + statusMsg.getStatusCode() +"\" recieved");
		if(this.isResponseForOwnOpenRequest(statusMsg)) {
			RequestMessage request = this.getOwnOpenRequestOfResponse(statusMsg);
			System.out.println("\tTo the following Request: "+request.toString());
			//Falls eine Nachricht zum Erzeugen eines Neuen Modells geantwortet hat...
			if(request.getType().equals(MessageType.CreateRepository)) {
				//Fordere die ModelList an, um dem Benutzer ein Model zuweisen zu können
				this.networkService.requestModelList();
				this.createdRepositorySourceMessage = (CreateRepositoryMessage) request;
			}
				
			//Entferne
			this.openRequests.remove(request);
		}
	}

	
	/**
	 * Behandle die Nachricht, welche sich auf GetUser bezieht - eigentlich
	 * alle Registrieren, Login und Logut
	 * @param userMsg die UserMessage des Servers worauf behandelt werden soll
	 * @throws MqttException Falls ein GetRepositoryMessage nicht gesendet werden konnte
	 */
	private void interpretGetUserResponse(GetUserMessage userMsg) throws MqttException {
		User[] users = userMsg.getData();
		//Der User wird zwar immer bearbeitet, aber sobald kein Token gütltig ist
		//gehen wir davon aus das wir einen User wollen und ihn registieren (und vorher ein pop up)
		//und bei einem Token (= anmeldung) melden wir uns ganz an.
		if(users.length > 0) {
			
			// User data without a token is taken as a registration reply. The matching open
			// request must be a CreateUserMessage, whose credentials are reused to log in.
			if(userMsg.getAuthToken() == null) {
				this.networkService.handleRegister();
				CreateUserMessage createUserMsg = (CreateUserMessage) this.getOwnRequestOfResponse(userMsg);
				this.networkService.requestLogin(createUserMsg.getEmail(), createUserMsg.getPassword().toCharArray());
				
				return;
			}
				
			//Zusätzlich zu dem eigenen Thema/Chanel an welchem wir horchen 
			//hören wir noch an dem Chanel des angemeldeten Users
			this.client.subscribe("client/" + users[0].getId().toString(), this);
			
			System.out.println("NM: User Login successful - subscribed to client/"+users[0].getId().toString());
			
			this.networkService.handleLogin(users[0]);
		}

		//Fordere die Zugehörigen Repositorien an
		cmcm.application.network.shared.messages.repository.request.GetRepositoryMessage repoMsg = new cmcm.application.network.shared.messages.repository.request.GetRepositoryMessage();
		
		System.out.println("NM: Requesting Repositories of User");
		
		// Repositories are requested on every path except registration, which returns earlier. An
		// empty user array still ends up here.
		this.sendMessage(repoMsg);
	}

	/**
	 * Behandle die Nachricht, welche sich auf GetRepositoryResponse bezieht - eigentlich
	 * Modellaufhohlung und ModellListe + generelle Modellaufgaben
	 * @param repMsg Die Nachricht welche behandelt werden soll
	 * @throws MqttException Fall eine Nachricht beantwortet werden muss
	 */
	private void interpretGetRepositoryResponse(GetRepositoryMessage repMsg) throws MqttException {
		ArrayList<Repository> repos = new ArrayList<Repository>(Arrays.asList(repMsg.getData()));
		//Antwort auf ein Request nach einem einzigen Repository, welches bereits durch diesen Client geöffnet wurde 
		if(repMsg.isActiveDelta()) {
			
			//Wir nehmen hier an, dass nur ein Modell zurückkommen kann, da es ein Listener nach einem einzigen Modell ist
			Repository repo = repos.get(0);
			DeltaRepresentation deltaRepr = repo.getModel();
			
			//Falls wir das Modell speichern wollen, geben wir es weiter
			if(this.versionSave) {
				// The flag is cleared first, so only one active-delta reply goes to saving.
				this.versionSave = false;
				
				this.networkService.handleModelForSaving(repo, "");
				
				return;
			}
			
			//Es muss sichergestellt sein, dass das in dem Repository drin steht, 
			//was wir zuletzt erzeugt haben
			//Falls das bereits hier gewünschtwurde, haben wir das gespeichert
			if(this.createdRepository != null && repo.getId().equals(this.createdRepository.getId())) {
				//Aber wir setzen apply nur aus, falls das MDV noch leer ist, 
				//da ein neues Model im Normalfall leer ist und wir
				//doppelte Änderungen vermeiden wollen
				if(deltaRepr.getOperationList().isEmpty()) {
					//Dem Benutzer das Modell zuweisen
					this.createdRepository = null;
					this.requests.remove(this.createdRepositorySourceMessage);
					this.createdRepositorySourceMessage = null;
					this.networkService.handleNewlyCreatedModel(repo);
					
					return;
				}
			}
			
			//Höre nicht mehr auf das zuvor geöffnete Modell
			if(this.networkService.getRepository() != null)
				this.client.unsubscribe("repository/" + this.networkService.getRepository().getId().toString());
			//Reiche die Daten zum rendern weiter
			this.networkService.setRepository(repo);
			//Höre auf Nachrichten vom Server, welche sich auf das Open Model bezieht
			this.client.subscribe("repository/" + repo.getId().toString(), this);
			
			this.networkService.handleApplyMacroVersion(deltaRepr);
			
			return;
		}

		//Dies ist der Fall wenn der Server ein Update an der Liste zugesandt hat
		//dies ist ergibt sich bei dem Login oder der Erzeugung eines neuen Modells
		Repository r = this.getNewlyCreatedRepositoryFromModellist(repos);
		//Steht unser neues Model in der Liste und wurde es von uns erzeugt
		if(r != null && this.createdRepositorySourceMessage != null) {
			//Erzeuge ein ActiveDelta und setze es als Datenquelle
			this.networkService.requestActiveDeltaOfModel(r);
			// The active-delta reply for r is recognised in the branch above by comparing its id
			// with this field.
			this.createdRepository = r;
		}
		
		//Stelle die Liste dar auf schnellstem Wege
		this.networkService.handleModelList(repos);
	}

	
	private void interpretApplyMicroVersionResponse(ApplyMicroVersionMessage applyMsg) {
		//Eingehende Nachricht ist entweder eine Response auf ein selbst gesendetes Delta (= add node) 
		//oder es sind von andere Clients gesendete MDV
		if(this.isResponseForOwnRequest(applyMsg)) {
			//Die Arbeit wurde bereits gemacht
			return;
		}
		RepositoryDelta delta = applyMsg.getData()[0];
		DeltaRepresentation deltaRepr = new DeltaRepresentation();
		deltaRepr.setOperationList(delta.getOperations());
		this.networkService.handleApplyMicroVersion(deltaRepr);
	}

	/**
	 * Bestimme ob es sich um eine Nachricht handelt, welche bereits eine Anfrage von unserem Client waren
	 * @param response die ankommende Response Nachricht
	 * @return TRUE wenn die Anfrage bereits von diesem client war, FALSE falls nicht
	 */
	private boolean isResponseForOwnRequest(ResponseMessage response) {
		if(this.getOwnRequestOfResponse(response) != null)
			return true;
		return false;
	}

	
	/**
	 * Gibt falls mögliche die Request zurück
	 * @param response die Antwortnachricht
	 * @return In dem Fall die zugehörige eigene Nachricht
	 */
	private RequestMessage getOwnRequestOfResponse(ResponseMessage response) {
		// This searches openRequests, so a request that was already answered is not found.
		for (RequestMessage r : this.openRequests) 
			if(r.getMessageId().equals(response.getRequestId()))
				return r;
		
		return null;
	}
	
	
	
	
	
	/**
	 * Bestimme ob es sich um eine Nachricht handelt, welche die offene Nachrihct von unserem Client war
	 * @param response die ankommende Response Nachricht
	 * @return TRUE wenn die Anfrage bereits von diesem client war, FALSE falls nicht
	 */
	private boolean isResponseForOwnOpenRequest(ResponseMessage response) {
		
		if(this.getOwnOpenRequestOfResponse(response) != null)
			return true;
		return false;
	}
	
	/**
	 * Gibt die offene Nachricht die zu einer erhaltenen Anwtwort führt
	 * @param response Die erhaltene Antwort
	 * @return Die eigene offene Nachricht welche die Antwort erzeugt hat
	 */
	private RequestMessage getOwnOpenRequestOfResponse(ResponseMessage response) {
		for (RequestMessage r : this.openRequests) 
			if(r.getMessageId().equals(response.getRequestId()))
				return r;
		
		return null;
	}
	private Repository getNewlyCreatedRepositoryFromModellist(List<Repository> repos) {
		for (RequestMessage rMsg : this.requests) {
			if(rMsg.getType() == MessageType.CreateRepository) {
				CreateRepositoryMessage createRepoMsg = (CreateRepositoryMessage) rMsg;
				for (Repository r : repos) {
					if(r.getName().equals(createRepoMsg.getName())) {
						return r;
					}
				}
			}
		}
		
		return null;
	}
	/**
	 * Konifguriere den Verbindungsteil des Servers
	 * @return Konfiguration des Servers, welche für das Schreiben und Lesen Notwendig ist
	 */
	private MqttConnectOptions getConnectionOptions() {
		MqttConnectOptions connOpts = new MqttConnectOptions();
		
		connOpts.setAutomaticReconnect(true);
		connOpts.setCleanSession(true);
		// A timeout of 0 makes the connect wait without limit.
		connOpts.setConnectionTimeout(0);
		connOpts.setUserName(NetworkManager.CONN_USERNAME);
		connOpts.setPassword(NetworkManager.CONN_PASSWORD.toCharArray());
		
		return connOpts;
	}

	public MqttClient getClient() {
		return this.client;
	}

	/**
	 * This must be set before the active-delta request whose reply is meant for saving.
	 */
	public void setVersionSave(boolean b) {
		this.versionSave = b;
	}
}
