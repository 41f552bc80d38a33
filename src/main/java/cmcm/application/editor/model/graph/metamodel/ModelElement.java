package cmcm.application.editor.model.graph.metamodel;

import cmcm.application.editor.model.graph.Element;

/**
 *
 * This class represents an element on the model level.
 *
 */
public abstract class ModelElement extends Element {

	/** The svuid */
	private static final long serialVersionUID = 4025797640580515965L;

}
