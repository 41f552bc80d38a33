package cmcm.application.editor.model.graph.layout;

import cmcm.application.editor.model.graph.Element;
import cmcm.application.editor.model.graph.metamodel.AbstractModelElement;

/**
 * This abstract class AbstractGraphElement serves as foundation for graph
 * elements that are related to an AbstractModelElement.
 * 
 */
public abstract class AbstractGraphElement extends Element {

	private static final long serialVersionUID = 3974223158538043246L;

	/**
	 * Gives the model element this graph element belongs to.
	 */
	public abstract AbstractModelElement getModelElement();
}
