/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.behaviors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.scene.Node;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.parts.IFeedbackPartFactory;
import org.eclipse.gef.mvc.fx.parts.IRootPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * A behavior, activated with its host part, that can show feedback parts on other parts.
 */
public abstract class AbstractBehavior extends IAdaptable.Bound.Impl<IVisualPart<? extends Node>> {

	private final List<IVisualPart<? extends Node>> feedbackParts = new ArrayList<>();

	/**
	 * @return the part this behavior is registered on
	 */
	public IVisualPart<? extends Node> getHost() {
		return getAdaptable();
	}

	/**
	 * Activates the behavior.
	 */
	public void activate() {
		doActivate();
	}

	/**
	 * Called when the behavior is activated.
	 */
	protected void doActivate() {
	}

	/**
	 * Shows feedback on the target with the parts of the feedback part factory.
	 *
	 * @param target the part to show feedback on
	 */
	protected void addFeedback(IVisualPart<? extends Node> target) {
		IRootPart<? extends Node> root = getHost().getRoot();
		for (IVisualPart<? extends Node> part : getFeedbackPartFactory(root.getViewer())
				.createFeedbackParts(Collections.singletonList(target), Collections.emptyMap())) {
			root.addChild(part, root.getChildrenUnmodifiable().size());
			feedbackParts.add(part);
		}
	}

	/**
	 * Removes all feedback this behavior shows.
	 */
	protected void clearFeedback() {
		for (IVisualPart<? extends Node> part : feedbackParts) {
			getHost().getRoot().removeChild(part);
		}
		feedbackParts.clear();
	}

	/**
	 * @param viewer the viewer
	 * @return the feedback part factory of the viewer under the default role
	 */
	protected IFeedbackPartFactory getFeedbackPartFactory(IViewer viewer) {
		return getFeedbackPartFactory(viewer, AdapterKey.DEFAULT_ROLE);
	}

	/**
	 * @param viewer the viewer
	 * @param role the role of the factory
	 * @return the feedback part factory of the viewer under the role
	 */
	protected IFeedbackPartFactory getFeedbackPartFactory(IViewer viewer, String role) {
		return viewer.getAdapter(AdapterKey.get(IFeedbackPartFactory.class, role));
	}
}
