/*
 * Base for a link between two vertices: connect checks the pair, detaches the link from any
 * earlier pair, stores source and target (each firing a change event), and registers the link as
 * outgoing on the source and incoming on the target; disconnect undoes that registration.
 */
package cmcm.application.editor.model.graph.layout;

public abstract class AbstractLink extends LayoutElement {
	private static final long serialVersionUID = -8277951147824637402L;
	public static final String PROP_SOURCE = "LinkSource";
	public static final String PROP_TARGET = "LinkTarget";
	protected Vertex source;
	protected Vertex target;
	protected boolean connected;

	public AbstractLink() {

	}

	public Vertex getSource() {
		return this.source;
	}

	public void setSource(Vertex source) {
		Vertex oldSource = this.source;
		this.source = source;
		pcs.firePropertyChange(PROP_SOURCE, oldSource, source);
	}

	public Vertex getTarget() {

		return this.target;
	}

	public void setTarget(Vertex target) {
		Vertex oldTarget = this.target;
		this.target = target;
		pcs.firePropertyChange(PROP_TARGET, oldTarget, target);
	}

	/**
	 * Connects the given vertices with this link
	 * 
	 * @param source
	 * @param target
	 */
	public void connect(Vertex source, Vertex target) {
		// Rejects null ends, a vertex linked to itself, and pairs already joined in either
		// direction, since isConnectedWith checks both the outgoing and incoming links.
		if (source == null || target == null) {
			throw new IllegalArgumentException("Vertices dont exist");
		} else if (source == target) {
			throw new IllegalArgumentException("Vertices cant be connected with themselves");
		} else if (source.isConnectedWith(target)) {
			throw new IllegalArgumentException("Vertices are already connected!");
		} else {
			this.disconnect();
			this.setSource(source);
			this.setTarget(target);
			this.source.addOutgoingLink(this);
			this.target.addIncomingLink(this);

			connected = true;
		}
	}

	/**
	 * Disconnects this link from any previously connected vertices.
	 */
	public void disconnect() {
		// The flag skips links that were never connected, whose ends may still be null; source and
		// target stay set after disconnecting.
		if (connected) {
			this.source.removeOutgoingLink(this);
			this.target.removeIncomingLink(this);
			connected = false;
		}
	}

}
