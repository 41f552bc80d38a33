package cmcm.application.editor.model.graph.layout;

import cmcm.application.editor.model.graph.Element;
import cmcm.application.editor.model.graph.metamodel.ModelElement;

/**
 * This abstract class LayoutElement serves as foundation for all elements on
 * the GraphModel's layout.
 * 
 */
public abstract class LayoutElement extends Element {

	private static final long serialVersionUID = 3974223158538043246L;

	/**
	 * Every layout element exposes the model element it shows. GraphModel refuses null here.
	 */
	public abstract ModelElement getModelElement();
}
