/*
 * On connect this link takes the target vertex's Branch as its model element and makes the
 * source's term that branch's super term; the constructor's Branch stays only until then, or if
 * the target holds no Branch.
 */
package cmcm.application.editor.model.graph.layout;

import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;

/**
 * This class represents a direct link between two vertices.
 * 
 */
public class Link extends AbstractLink {
	private static final long serialVersionUID = -5025914541598917159L;

	private Branch branch;

	public Link(Branch branch) {
		super();
		this.branch = branch;

	}

	@Override
	public void connect(Vertex source, Vertex target) {
		super.connect(source, target);
		if (target.getModelElement() instanceof Branch) {
			branch = (Branch) target.getModelElement();
			branch.setSuperTerm(source.getModelElement());
		}
	}

	@Override
	public void disconnect() {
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
