/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.parts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.InvalidationListener;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * Creates feedback parts that outline their target parts.
 */
public class OutlineFeedbackPartFactory implements IFeedbackPartFactory {

	@Override
	public List<IVisualPart<? extends Node>> createFeedbackParts(List<? extends IVisualPart<? extends Node>> targets,
			Map<Object, Object> contextMap) {
		List<IVisualPart<? extends Node>> parts = new ArrayList<>();
		for (IVisualPart<? extends Node> target : targets) {
			parts.add(new OutlineFeedbackPart(target.getVisual()));
		}
		return parts;
	}

	/**
	 * A dashed rectangle around the target's visual that follows it.
	 */
	private static class OutlineFeedbackPart extends AbstractVisualPart<Rectangle> {

		private final Node target;
		private final InvalidationListener follower = observable -> refreshVisual();

		OutlineFeedbackPart(Node target) {
			this.target = target;
		}

		@Override
		protected Rectangle doCreateVisual() {
			Rectangle outline = new Rectangle();
			outline.setFill(null);
			outline.setStroke(Color.DODGERBLUE);
			outline.setStrokeWidth(2);
			outline.getStrokeDashArray().addAll(6d, 4d);
			outline.setMouseTransparent(true);
			return outline;
		}

		@Override
		protected void doRefreshVisual(Rectangle visual) {
			if (visual.getParent() == null) {
				return;
			}
			Bounds bounds = visual.getParent().sceneToLocal(target.localToScene(target.getLayoutBounds()));
			visual.setX(bounds.getMinX() - 3);
			visual.setY(bounds.getMinY() - 3);
			visual.setWidth(bounds.getWidth() + 6);
			visual.setHeight(bounds.getHeight() + 6);
		}

		@Override
		protected void doActivate() {
			target.boundsInParentProperty().addListener(follower);
			refreshVisual();
		}

		@Override
		protected void doDeactivate() {
			target.boundsInParentProperty().removeListener(follower);
		}
	}
}
