// Stands in for the CMCM collaboration server, which cannot be had here: an embedded MQTT broker
// (Moquette) plus a handler that answers the client's requests from memory.
package cmcm.stubs.server;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Starts the broker on 127.0.0.1 and the request handler on it.
 * Usage: {@code CollaborationServer [port]}; without an argument the port comes from the system
 * property {@code cmcm.server.port}, else {@link #DEFAULT_PORT}.
 */
public class CollaborationServer {
	/**
	 * The port used when neither an argument nor {@code cmcm.server.port} gives one.
	 */
	public static final int DEFAULT_PORT = 1883;

	private final int port;
	private final CountDownLatch stopped = new CountDownLatch(1);
	private Server broker;
	private RequestHandler handler;

	/**
	 * @param port the TCP port the broker listens on at 127.0.0.1
	 */
	public CollaborationServer(int port) {
		this.port = port;
	}

	/**
	 * Starts the broker and connects the request handler to it.
	 * @throws IOException if the broker cannot start
	 * @throws MqttException if the handler cannot connect or subscribe
	 */
	public synchronized void start() throws IOException, MqttException {
		Properties config = new Properties();
		config.setProperty("host", "127.0.0.1");
		config.setProperty("port", Integer.toString(port));
		// No password file and no authenticator class: Moquette accepts every user and password.
		config.setProperty("allow_anonymous", "true");
		// Sessions and queues in memory only, nothing written to the working directory.
		config.setProperty("persistence_enabled", "false");
		config.setProperty("telemetry_enabled", "false");
		// Whole models travel in one message; Moquette's default limit is about 8 KB.
		config.setProperty("netty.mqtt.message_size", Integer.toString(64 * 1024 * 1024));
		broker = new Server();
		try {
			broker.startServer(new MemoryConfig(config));
			handler = new RequestHandler(getServerURI());
		} catch (IOException | MqttException | RuntimeException e) {
			stop();
			throw e;
		}
		System.out.println("CollaborationServer: listening on " + getServerURI());
	}

	/**
	 * Disconnects the handler and stops the broker; does nothing when already stopped.
	 */
	public synchronized void stop() {
		if (handler != null) {
			handler.close();
			handler = null;
		}
		if (broker != null) {
			broker.stopServer();
			broker = null;
			System.out.println("CollaborationServer: stopped");
		}
		stopped.countDown();
	}

	/**
	 * @return the URI clients connect to, e.g. {@code tcp://127.0.0.1:1883}
	 */
	public String getServerURI() {
		return "tcp://127.0.0.1:" + port;
	}

	/**
	 * Runs the server until the process is ended.
	 * @param args optional port
	 * @throws Exception if the server cannot start
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("cmcm.server.port", DEFAULT_PORT);
		CollaborationServer server = new CollaborationServer(port);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		server.start();
		server.stopped.await();
	}
}
