/*
 * Root controller for the whole graph. Its content children are the graph model's child elements,
 * and each child part's visual goes into a single JavaFX Group. Adding or removing a content child
 * through the framework is passed on to the GraphModel, and only LayoutElement instances are
 * accepted. The root has no anchorages and no visual state to refresh.
 */
package cmcm.application.editor.controller.graph;

import cmcm.application.editor.model.graph.GraphModel;
import cmcm.application.editor.model.graph.layout.LayoutElement;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.SetMultimap;

import java.util.List;

import javafx.scene.Group;
import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.parts.AbstractContentPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * Root part (controller/edit part) representation of the graph model.
 *
 */
public class GraphModelPart extends AbstractContentPart<Group> {

	@Override
	protected void doAddContentChild(Object contentChild, int idx) {
		// Anything that is not a LayoutElement is rejected, so the GraphModel only receives
		// LayoutElement children; idx is passed through as the insert position.
		if (contentChild instanceof LayoutElement) {
			getContent().addChildElement((LayoutElement) contentChild, idx);
		} else {
			throw new IllegalArgumentException(
					"contentChild class: " + contentChild.getClass() + " needs to extend AbstractGraphElement");
		}
	}

	@Override
	protected void doRemoveContentChild(Object contentChild) {
		if (contentChild instanceof LayoutElement) {
			getContent().removeChildElement((LayoutElement) contentChild);
		} else {
			throw new IllegalArgumentException(
					"contentChild class: " + contentChild.getClass() + " needs to extend AbstractGraphElement");
		}
	}

	@Override
	protected SetMultimap<? extends Object, String> doGetContentAnchorages() {
		// An empty multimap, so the root part is not anchored to anything.
		return HashMultimap.create();
	}

	@Override
	protected List<? extends Object> doGetContentChildren() {
		// Copies the children into a new ArrayList, so the framework gets a snapshot that later
		// changes to the model's own collection do not alter.
		return Lists.newArrayList(getContent().getChildElements());
	}

	@Override
	protected Group doCreateVisual() {
		return new Group();
	}

	@Override
	protected void doRefreshVisual(Group visual) {
		// nothing to do here.
	}

	@Override
	protected void doAddChildVisual(IVisualPart<? extends Node> child, int index) {
		// The index is not used; each child visual is appended to the end of the Group, so its
		// stacking follows the order in which children are added.
		getVisual().getChildren().add(child.getVisual());
	}

	@Override
	protected void doRemoveChildVisual(IVisualPart<? extends Node> child, int index) {
		// Removal is by node, so the index is not needed here either.
		getVisual().getChildren().remove(child.getVisual());
	}

	@Override
	public GraphModel getContent() {
		return (GraphModel) super.getContent();
	}

}
