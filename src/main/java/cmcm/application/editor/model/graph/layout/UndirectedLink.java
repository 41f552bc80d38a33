package cmcm.application.editor.model.graph.layout;

import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;

/**
 * This class represents a direct link between two vertices.
 * 
 */
public class UndirectedLink extends AbstractLink {
	private static final long serialVersionUID = -5025914541598917159L;

	private Branch branch;

	public UndirectedLink(Branch branch) {
		super();
		this.branch = branch;

	}

	/**
	 * Connects this UndirectedLink with the given target and source vertices and
	 * adds itself to those
	 */
	@Override
	public void connect(Vertex source, Vertex target) {
		super.connect(source, target);
		// super.connect throws before any change on invalid vertices. When the target holds a
		// Branch, that Branch replaces the constructor's branch and gets the source term as its
		// super term.
		if (target.getModelElement() instanceof Branch) {
			branch = (Branch) target.getModelElement();
			branch.setSuperTerm(source.getModelElement());
		}
	}

	/**
	 * Disconnects this UndirectedLink from its source and target vertices and
	 * removes itself from those
	 */
	@Override
	public void disconnect() {
		// Does nothing when not connected, so calling it twice is harmless.
		if (connected) {
			this.source.removeOutgoingLink(this);
			this.target.removeIncomingLink(this);
			connected = false;
		}
	}

	@Override
	public Branch getModelElement() {
		return branch;
	}
}
