/*
 * Controller for a branch link. It draws the link with a BranchLinkVisual, takes the color from
 * its Branch model element, and shows the last user as a tooltip. It refreshes only on events
 * named Term.PROP_COLOR, coming from either the link or its branch.
 */
package cmcm.application.editor.controller.graph.mindmap;

import cmcm.application.editor.controller.graph.AbstractLinkPart;
import cmcm.application.editor.model.graph.layout.Link;
import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.Term;
import cmcm.application.editor.view.graph.mindmap.BranchLinkVisual;

import java.beans.PropertyChangeEvent;

/**
 * This Class is the equivalent of the branchLink model.
 * 
 *
 */
public class MindmapLinkPart extends AbstractLinkPart<BranchLinkVisual> {

	@Override
	protected BranchLinkVisual doCreateVisual() {
		return new BranchLinkVisual();
	}

	@Override
	protected void doRefreshVisual(BranchLinkVisual visual) {
		// Both values are read fresh from the model on every refresh.
		visual.setColor(getModel().getColor());
		visual.setToolTipText(getModel().getLastUser());
	}

	/**
	 * Refresh the visual of the link when the color changes.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();
		// Only color events trigger a refresh; a change of last user alone leaves the tooltip as
		// it is until some other refresh.
		if (Term.PROP_COLOR.equals(property)) {
			refreshVisual();
		}
	}

	@Override
	public Link getContent() {
		return (Link) super.getContent();
	}

	@Override
	public Branch getModel() {
		// The Branch is the model element held by the layout Link.
		return getContent().getModelElement();
	}
}
