package cmcm.application.editor.controller.graph.mindmap;

import cmcm.application.editor.controller.graph.AbstractLinkPart;
import cmcm.application.editor.model.graph.layout.DirectedLink;
import cmcm.application.editor.model.graph.metamodel.mindmap.CrossReference;
import cmcm.application.editor.view.graph.mindmap.CrossReferenceVisual;

import java.beans.PropertyChangeEvent;

/**
 * This class ist the controller representative of the model directedLink.
 * 
 *
 */
public class MindmapDirectedLinkPart extends AbstractLinkPart<CrossReferenceVisual> {

	@Override
	protected CrossReferenceVisual doCreateVisual() {
		return new CrossReferenceVisual();
	}

	@Override
	protected void doRefreshVisual(CrossReferenceVisual visual) {
		// The last user is shown as the tooltip.
		visual.setColor(getModel().getColor());
		visual.setBidirection(getModel().isBidirectional());
		visual.setName(getModel().getName());
		visual.setToolTipText(getModel().getLastUser());
	}

	/**
	 * Refresh the visual of the directed link when its name, color or direction changes.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only these three names trigger a refresh. Other events, such as a change of last user,
		// leave the visual unchanged until the next refresh.
		String property = evt.getPropertyName();
		// subscribe to the directlinks name, color and direction
		if (CrossReference.PROP_NAME.equals(property) || CrossReference.PROP_COLOR.equals(property)
				|| CrossReference.PROP_BIDIRECTIONAL.equals(property)) {
			refreshVisual();
		}
	}

	@Override
	public DirectedLink getContent() {
		return (DirectedLink) super.getContent();
	}

	public CrossReference getModel() {
		return getContent().getModelElement();
	}

}
