/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.parts;

import javafx.scene.Group;
import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * The root part of a viewer: content parts go into a content layer, all others (feedback) into a
 * feedback layer above it.
 */
public class LayeredRootPart extends AbstractVisualPart<Group> implements IRootPart<Group> {

	private final Group contentLayer = new Group();
	private final Group feedbackLayer = new Group();
	private IViewer viewer;

	@Override
	protected Group doCreateVisual() {
		return new Group(contentLayer, feedbackLayer);
	}

	@Override
	protected void doRefreshVisual(Group visual) {
		// the layers have no state of their own
	}

	@Override
	public IRootPart<? extends Node> getRoot() {
		return this;
	}

	@Override
	public IViewer getViewer() {
		return viewer;
	}

	/**
	 * @param viewer the viewer this root part belongs to
	 */
	public void setViewer(IViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Creates and removes content parts until they match the viewer's contents.
	 */
	public void refreshContentChildren() {
		synchronizeContentChildren(viewer.getContents());
	}

	@Override
	protected void doAddChildVisual(IVisualPart<? extends Node> child, int index) {
		(child instanceof IContentPart ? contentLayer : feedbackLayer).getChildren().add(child.getVisual());
	}

	@Override
	protected void doRemoveChildVisual(IVisualPart<? extends Node> child, int index) {
		contentLayer.getChildren().remove(child.getVisual());
		feedbackLayer.getChildren().remove(child.getVisual());
	}
}
