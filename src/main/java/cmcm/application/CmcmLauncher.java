/*
 * Starts the application: main creates the network service for the server address, which the
 * cmcm.server system property can override, then launches JavaFX, whose start method builds the
 * editor on that service and shows it; stop disconnects before exiting.
 */
package cmcm.application;

import cmcm.application.gui.editor.EditorController;
import cmcm.application.network.NetworkService;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.eclipse.paho.client.mqttv3.MqttException;

public class CmcmLauncher extends Application {

	public static final String SERVER = System.getProperty("cmcm.server", "ssl://mqtt.example:8883");
	private static EditorController eController; 
	private static NetworkService nService;

	public static void main(String[] args) 
	{
		nService = new NetworkService(SERVER);

		Application.launch(args);
	}

	@Override
	public void start(Stage primaryStage) throws Exception {	
		// Built here, because its controls need the JavaFX toolkit that launch starts.
		eController = new EditorController(nService);
		primaryStage.setTitle("CMCM - Prototype");
		Scene scene = new Scene(eController.getView());
		eController.giveScene(scene);
		primaryStage.setScene(scene);
		primaryStage.sizeToScene();
		primaryStage.show();
	}

	public void stop(){
		try {
			nService.disconnectFromServer();
			// Exit runs only after a successful disconnect; on MqttException the message is
			// printed and stop returns normally.
			System.exit(0);
		} catch (MqttException e) {
			System.out.println("Launcher ApplicationStop: Disconnect not successful - " + e.getMessage());
		}
	}

}
