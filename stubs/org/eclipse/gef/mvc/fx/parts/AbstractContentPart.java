/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.parts;

import com.google.common.collect.SetMultimap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;

/**
 * A part controlling a content object, with child parts for its content children and anchorages
 * on the parts of its content anchorages.
 *
 * @param <V> the type of the visual
 */
public abstract class AbstractContentPart<V extends Node> extends AbstractVisualPart<V> implements IContentPart<V> {

	private Object content;

	@Override
	public Object getContent() {
		return content;
	}

	@Override
	public void setContent(Object content) {
		this.content = content;
	}

	@Override
	public List<? extends Object> getContentChildrenUnmodifiable() {
		return Collections.unmodifiableList(doGetContentChildren());
	}

	@Override
	public void addContentChild(Object contentChild, int index) {
		doAddContentChild(contentChild, index);
	}

	@Override
	public void removeContentChild(Object contentChild) {
		doRemoveContentChild(contentChild);
	}

	@Override
	public void refreshContentChildren() {
		synchronizeContentChildren(doGetContentChildren());
	}

	/**
	 * Attaches this part to the parts of its content anchorages and detaches it from the others.
	 */
	public void refreshContentAnchorages() {
		SetMultimap<? extends Object, String> contentAnchorages = doGetContentAnchorages();
		for (Map.Entry<IVisualPart<? extends Node>, String> anchorage : new ArrayList<>(anchorages.entries())) {
			Object anchorageContent = ((IContentPart<?>) anchorage.getKey()).getContent();
			if (!contentAnchorages.containsEntry(anchorageContent, anchorage.getValue())) {
				detachFromAnchorage(anchorage.getKey(), anchorage.getValue());
			}
		}
		for (Map.Entry<? extends Object, String> contentAnchorage : contentAnchorages.entries()) {
			IContentPart<? extends Node> anchorage = getViewer().getContentPartMap().get(contentAnchorage.getKey());
			if (anchorage != null && !anchorages.containsEntry(anchorage, contentAnchorage.getValue())) {
				attachToAnchorage(anchorage, contentAnchorage.getValue());
			}
		}
	}

	/**
	 * Adds a child to the content.
	 *
	 * @param contentChild the child
	 * @param index its position
	 */
	protected void doAddContentChild(Object contentChild, int index) {
		throw new UnsupportedOperationException(getClass() + " takes no content children");
	}

	/**
	 * Removes a child from the content.
	 *
	 * @param contentChild the child
	 */
	protected void doRemoveContentChild(Object contentChild) {
		throw new UnsupportedOperationException(getClass() + " takes no content children");
	}

	/**
	 * @return the content objects that get child parts
	 */
	protected abstract List<? extends Object> doGetContentChildren();

	/**
	 * @return the content objects this part is anchored on, with the roles
	 */
	protected abstract SetMultimap<? extends Object, String> doGetContentAnchorages();
}
