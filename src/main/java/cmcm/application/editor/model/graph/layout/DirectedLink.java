/*
 * Directed link backed by a CrossReference, which connect fills with the source and target
 * Branches.
 */
package cmcm.application.editor.model.graph.layout;

import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.CrossReference;

/**
 * This class represents a directed link that is also related to a
 * CrossReference model element.
 */
public class DirectedLink extends AbstractLink {
	private static final long serialVersionUID = -8098439718178938887L;
	private CrossReference crossReference;

	public DirectedLink(CrossReference cr) {
		this.crossReference = cr;
	}

	@Override
	public void connect(Vertex source, Vertex target) {
		super.connect(source, target);
		// The cross reference is updated only when both ends hold Branch terms; otherwise the
		// vertices are still joined but it keeps its earlier ends.
		if ((target.getModelElement() instanceof Branch) && (source.getModelElement() instanceof Branch)) {
			crossReference.setSource((Branch) source.getModelElement());
			crossReference.setTarget((Branch) target.getModelElement());
		}
	}

	@Override
	public CrossReference getModelElement() {
		return crossReference;
	}
}
