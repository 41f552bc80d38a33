/*
 * Sends client requests to the server through a NetworkManager and passes the results that come
 * back to an EditorController. The constructor creates the manager and hands it this service, so
 * the manager can reach the handle methods. Each request method builds one message, fills its
 * fields, logs it and sends it. The stored repository supplies the id for requestDeleteModel(),
 * requestSaveModel and requestApplyMicroVersion, so setRepository must be called before them.
 * Saving takes two steps: requestSaveModel flags the manager and fetches the repository, and
 * handleModelForSaving sends that repository's operation list as a new macro version.
 */
package cmcm.application.network;

import cmcm.application.dl.DeltaRepresentation;
import cmcm.application.dl.applier.DeltaApplier;
import cmcm.application.editor.model.graph.GraphModel;
import cmcm.application.gui.editor.EditorController;
import cmcm.application.network.shared.messages.dto.Repository;
import cmcm.application.network.shared.messages.dto.User;
import cmcm.application.network.shared.messages.repository.request.ApplyMicroVersionMessage;
import cmcm.application.network.shared.messages.repository.request.CreateMacroVersionMessage;
import cmcm.application.network.shared.messages.repository.request.CreateRepositoryMessage;
import cmcm.application.network.shared.messages.repository.request.DeleteRepositoryMessage;
import cmcm.application.network.shared.messages.repository.request.GetRepositoryMessage;
import cmcm.application.network.shared.messages.user.request.CreateUserMessage;
import cmcm.application.network.shared.messages.user.request.LoginMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.paho.client.mqttv3.MqttException;

/*
 * The NetworkService bridges the communication between the EditorController and the network.
 * The NetworkService holds an instance of the NetworkManager which is used to send messages to the server directly.
 * General responsibilities:
 * - provide request methods which ask the networkManager to send corresponding requests to the server 
 * 		(and occasionally set additional parameters or variables).
 * - provide handle methods which process received results, either via the editorController
 * 		or by delegating new tasks to the networkManager.
 */
public class NetworkService {
	/**
	 * Created once in the constructor and never replaced, and disconnectFromServer checks it for
	 * null.
	 */
	private NetworkManager networkManager;
	/**
	 * Must be set through setEditorController before handleLogin, handleRegister, handleModelList,
	 * handleApplyMacroVersion or handleApplyMicroVersion runs; otherwise those
	 * methods throw a NullPointerException.
	 */
	private EditorController editorController;
	/**
	 * Written by handleLogin or setUser and read only through getUser here.
	 */
	private User user;
	/**
	 * The model currently open; nothing in this class assigns it except setRepository.
	 */
	private Repository repository;

	
	public NetworkService(String serverURI)
	{
		connectToServer(serverURI);
	}
	
	private void connectToServer(String serverURI)
	{
		// Passing this lets the manager call back into the handle methods when replies arrive.
		networkManager = new NetworkManager(serverURI, this); // Instance of Network Manager
	}
	
	public void requestLogin(String email, char[] password) {
		LoginMessage loginMsg = new LoginMessage();
		loginMsg.setEmail(email);
		// The char array is copied into a String, because the message carries the password as a
		// String.
		loginMsg.setPassword(String.valueOf(password));
		System.out.println("NS: Sending LoginMessage..");
		networkManager.sendMessage(loginMsg);
	}
	
	public void requestRegister(String name, String email, char[] password) {
		CreateUserMessage createUserMsg = new CreateUserMessage();
		
		createUserMsg.setName(name);
		createUserMsg.setEmail(email);
		createUserMsg.setPassword(String.valueOf(password));
		createUserMsg.setGroup(false);
		
		System.out.println("NS: Sending CreateUserMessage..");
		networkManager.sendMessage(createUserMsg);
	}

	public void requestModelList() {
		// Send request to get all models
		GetRepositoryMessage reposMsg = new GetRepositoryMessage();
		System.out.println("NS: Sending GetRepositoryMessage.. (Requests Model List)");
		// No id is set, which is what separates this list request from the single-model
		// GetRepositoryMessage sent by requestActiveDeltaOfModel.
		networkManager.sendMessage(reposMsg);
	}
	
	public void requestCreateNewModel(String name, String description) {
		CreateRepositoryMessage createRepoMsg = new CreateRepositoryMessage();
		createRepoMsg.setName(name);
		createRepoMsg.setDescription(description);
		
		System.out.println("NS: Sending CreateRepositoryMessage..");
		networkManager.sendMessage(createRepoMsg);
	}

	public void requestDeleteModel() {
		DeleteRepositoryMessage deleteRepoMsg = new DeleteRepositoryMessage();
		// Reads the stored repository, so a repository must have been set; the overload below
		// takes it as an argument instead.
		deleteRepoMsg.setId(repository.getId());

		System.out.println("NS: Sending DeleteRepositoryMessage..");
		networkManager.sendMessage(deleteRepoMsg);
	}

	// Overload of requestDeleteModel() for a given repository
	public void requestDeleteModel(Repository repo) {
		DeleteRepositoryMessage deleteRepoMsg = new DeleteRepositoryMessage();
		deleteRepoMsg.setId(repo.getId());

		System.out.println("NS: Sending DeleteRepositoryMessage..");
		networkManager.sendMessage(deleteRepoMsg);
	}

	
	public void requestActiveDeltaOfModel(Repository repo) {
		GetRepositoryMessage repoMsg = new GetRepositoryMessage();
		repoMsg.setId(repo.getId());

		System.out.println("NS: Sending GetRepositoryMessage.. (Requests specific Model)");
		networkManager.sendMessage(repoMsg);
	}
	
	public void requestVersionOfModel(Repository repo, int version) {
		GetRepositoryMessage repoVersionMsg = new GetRepositoryMessage();
		repoVersionMsg.setId(repo.getId());
		// Same request as requestActiveDeltaOfModel, plus the version number to fetch.
		repoVersionMsg.setVersion(version);
		
		System.out.println("NS: Sending GetRepositoryMessage.. (Requests Version of specific Model)");
		networkManager.sendMessage(repoVersionMsg);
	}
	
	public void requestSaveModel() {
		GetRepositoryMessage repoMsg = new GetRepositoryMessage();
		repoMsg.setId(repository.getId());
		// The flag is set before the send, and it is the only thing that separates this request
		// from requestActiveDeltaOfModel's.
		networkManager.setVersionSave(true);
		System.out.println("NS: Sending GetRepositoryMessage.. (To get Current Delta and save as Version)");
		networkManager.sendMessage(repoMsg);
	}
	
	public void requestApplyMicroVersion(DeltaRepresentation delta) {
		// Only a null list stops the send; an empty, non-null list is still sent as a micro
		// version.
		if(delta.getOperationList() == null) {
			System.out.println("NS: MicroVersion is empty");
			return;
		}
		
		// Send new operations
		ApplyMicroVersionMessage applyMicroMsg = new ApplyMicroVersionMessage();
		applyMicroMsg.microVersion = delta.getOperationList();
		// The operations are sent against the stored repository, not against any id held by the
		// delta.
		applyMicroMsg.id = repository.getId();
		
		System.out.println("NS: Sending ApplyMicroVersionMessage..");
		networkManager.sendMessage(applyMicroMsg);
	}
	
	public void handleLogin(User user) {
		this.user = user; // Saves the user
		// The user is stored before the controller moves on, so getUser already returns it during
		// loginSuccessful.
		editorController.loginSuccessful(); // goto next phase		
	}
	
	public void handleRegister() {
		editorController.registerSuccessful(); // goto next phase	
	}
	
	public void handleModelList(List<Repository> repos) {
		// List of models
		editorController.createProjectOverview(repos);
	}
	
	public void handleApplyMacroVersion(DeltaRepresentation deltaRepr) {
		// A macro version is applied to a fresh, empty GraphModel, which then replaces the loaded
		// model; a micro version goes to updateModel on the existing model instead.
		GraphModel gm = new GraphModel();
		DeltaApplier da = new DeltaApplier(gm);
		System.out.println("NS: DeltaApplier active for MacroVersion");
		da.applyDelta(deltaRepr);
		editorController.loadModel(gm);
	}
	
	public void handleApplyMicroVersion(DeltaRepresentation deltaRepr) {
		editorController.updateModel(deltaRepr);
	}
	
	public void handleModelForSaving(Repository repo, String versionComment) {
		// Save new version:
		CreateMacroVersionMessage createMacroMsg = new CreateMacroVersionMessage();
		createMacroMsg.setId(repo.getId());
		createMacroMsg.setMessage(versionComment);
		// The model's whole operation list becomes the content of the new macro version, with
		// versionComment as its message.
		createMacroMsg.setMacroVersion(repo.getModel().getOperationList());
		
		System.out.println("NS: Sending CreateMacroVersionMessage..");
		networkManager.sendMessage(createMacroMsg);
	}
	
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Repository getRepository() {
		return repository;
	}

	public void setRepository(Repository repository) {
		this.repository = repository;
	}
	
	public void setEditorController(EditorController eController) {
		this.editorController = eController;
	}
	
	
	/**
	 * Disconnects from server.
	 * @throws MqttException 
	 */
	public void disconnectFromServer() throws MqttException {
		// Guards against a manager that was never created.
		if (networkManager != null) {
			networkManager.disconnect();
		}
	}
	
	
	public void handleNewlyCreatedModel(Repository repo) {
	// For root and vertex creation
	ApplyMicroVersionMessage rootAndVertexCreation = new ApplyMicroVersionMessage();
	ArrayList<String> operations = new ArrayList<String>();
	
	UUID rootUuid = UUID.randomUUID();
	// Operations are strings of the form "uuid=operation(args);", and the root's UUID is kept so
	// that the vertex can refer to it.
	operations.add(rootUuid + "=createRoot(Title Root,Color 0xadd8e6ff,LastUser generated);"); // ROOT
	// The vertex's Term is the root UUID from the line above, so both operations must go in the
	// same list, root first; it is placed at X 425.0, Y 260.0 with zero size.
	operations.add(UUID.randomUUID()+"=createVertex(Term "+rootUuid+",X 425.0,Y 260.0,Height 0.0,Width 0.0,LastUser generated);"); // VERTEX

	rootAndVertexCreation.microVersion = operations;
	// Both operations go to the new repository as one micro version.
	rootAndVertexCreation.id = repo.getId();
	
	System.out.println("NS: Sending ApplyMicroVersionMessages.. (For root of newly created model)");
	networkManager.sendMessage(rootAndVertexCreation);
	}
}
