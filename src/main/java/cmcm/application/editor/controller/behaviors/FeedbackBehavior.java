/*
 * Shows feedback while an item-creation source is set: on activation it listens to the viewer's
 * ItemCreationModel source property, adding feedback for each new source and clearing it once the
 * source becomes null.
 */
package cmcm.application.editor.controller.behaviors;

import cmcm.application.editor.model.ItemCreationModel;

import org.eclipse.gef.mvc.fx.behaviors.AbstractBehavior;
import org.eclipse.gef.mvc.fx.parts.IFeedbackPartFactory;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

public class FeedbackBehavior extends AbstractBehavior {

	/**
	 * Role key used to look up the viewer's feedback part factory in getFeedbackPartFactory.
	 */
	public static final String FEEDBACK_PART_FACTORY = "FEEDBACK_PART_FACTORY";

	@Override
	protected void doActivate() {
		ItemCreationModel cModel = getHost().getRoot().getViewer().getAdapter(ItemCreationModel.class);

		// show feedback for the current creation source, clear it when there is none
		cModel.getSourceProperty().addListener((observable, oldValue, newValue) -> {
			if(newValue == null) {
				clearFeedback();
			} else {
				addFeedback(newValue);
			}
		});

		super.doActivate();
	}

	protected IFeedbackPartFactory getFeedbackPartFactory(IViewer viewer) {
		return getFeedbackPartFactory(viewer, FEEDBACK_PART_FACTORY);
	}


}
