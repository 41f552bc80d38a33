/*
 * Controller for an undirected link. It draws a BranchLinkVisual colored from the link's Branch
 * model element and shows the last user as a tooltip. It refreshes only on events named
 * Term.PROP_COLOR.
 */
package cmcm.application.editor.controller.graph.mindmap;

import cmcm.application.editor.controller.graph.AbstractLinkPart;
import cmcm.application.editor.model.graph.layout.UndirectedLink;
import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.Term;
import cmcm.application.editor.view.graph.mindmap.BranchLinkVisual;

import java.beans.PropertyChangeEvent;

/**
 * This class is the equivalent to the undirected Link.
 * 
 *
 */
public class MindmapUndirectedLinkPart extends AbstractLinkPart<BranchLinkVisual> {

	@Override
	protected BranchLinkVisual doCreateVisual() {
		return new BranchLinkVisual();
	}

	@Override
	protected void doRefreshVisual(BranchLinkVisual visual) {
		// Color and tooltip are read from the Branch on each refresh.
		visual.setColor(getModel().getColor());
		visual.setToolTipText(getModel().getLastUser());
	}

	/**
	 * Refresh the visual of the link when the color changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();
		// Any other property, the last user included, leaves the visual unchanged until the next
		// refresh.
		if (Term.PROP_COLOR.equals(property)) {
			refreshVisual();
		}
	}

	@Override
	public UndirectedLink getContent() {
		// The factory gives this part every AbstractLink that is not a DirectedLink; content of
		// any link type other than UndirectedLink fails this cast.
		return (UndirectedLink) super.getContent();
	}

	@Override
	public Branch getModel() {
		// The Branch is the model element held by the UndirectedLink.
		return getContent().getModelElement();
	}
}
