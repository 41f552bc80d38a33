/*
 * Declares an empty abstract subclass of Element that adds only a serialization identifier.
 */
package cmcm.application.editor.model.graph.metamodel;

import cmcm.application.editor.model.graph.Element;

public abstract class AbstractModelElement extends Element {

	/** The svuid */
	private static final long serialVersionUID = 4025797640580515965L;

}
