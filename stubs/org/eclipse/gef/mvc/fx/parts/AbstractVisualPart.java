/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.parts;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.common.adapt.AdapterMaps;
import org.eclipse.gef.mvc.fx.behaviors.AbstractBehavior;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * The common part of all parts: adapters, the visual, children, anchorages and activation.
 *
 * @param <V> the type of the visual
 */
public abstract class AbstractVisualPart<V extends Node> implements IVisualPart<V> {

	private final Map<AdapterKey<?>, Object> adapters = new LinkedHashMap<>();
	private final List<IVisualPart<? extends Node>> children = new ArrayList<>();
	private final List<IVisualPart<? extends Node>> anchoreds = new ArrayList<>();
	/** The parts this part is anchored on, with the roles of the anchorage. */
	final SetMultimap<IVisualPart<? extends Node>, String> anchorages = HashMultimap.create();
	private IVisualPart<? extends Node> parent;
	private V visual;
	private boolean active;

	@Inject
	void injectAdapters(Injector injector) {
		AdapterMaps.injectAdapters(injector, this);
	}

	@Override
	public Map<AdapterKey<?>, Object> getAdapters() {
		return adapters;
	}

	@Override
	public V getVisual() {
		if (visual == null) {
			visual = doCreateVisual();
		}
		return visual;
	}

	/**
	 * @return a new visual for this part
	 */
	protected abstract V doCreateVisual();

	@Override
	public void refreshVisual() {
		doRefreshVisual(getVisual());
	}

	/**
	 * Updates the visual from the part's state.
	 *
	 * @param visual the visual
	 */
	protected abstract void doRefreshVisual(V visual);

	@Override
	public IVisualPart<? extends Node> getParent() {
		return parent;
	}

	@Override
	public IRootPart<? extends Node> getRoot() {
		return parent == null ? null : parent.getRoot();
	}

	@Override
	public IViewer getViewer() {
		IRootPart<? extends Node> root = getRoot();
		return root == null ? null : root.getViewer();
	}

	@Override
	public List<IVisualPart<? extends Node>> getChildrenUnmodifiable() {
		return Collections.unmodifiableList(children);
	}

	@Override
	public List<IVisualPart<? extends Node>> getAnchoredsUnmodifiable() {
		return Collections.unmodifiableList(anchoreds);
	}

	@Override
	public void addChild(IVisualPart<? extends Node> child, int index) {
		children.add(index, child);
		((AbstractVisualPart<?>) child).parent = this;
		getViewer().getVisualPartMap().put(child.getVisual(), child);
		if (child instanceof IContentPart) {
			getViewer().getContentPartMap().put(((IContentPart<?>) child).getContent(), (IContentPart<?>) child);
		}
		child.refreshVisual();
		doAddChildVisual(child, index);
		if (active) {
			child.activate();
		}
		if (child instanceof IContentPart) {
			((IContentPart<?>) child).refreshContentChildren();
		}
	}

	@Override
	public void removeChild(IVisualPart<? extends Node> child) {
		AbstractVisualPart<?> part = (AbstractVisualPart<?>) child;
		for (IVisualPart<? extends Node> grandChild : new ArrayList<>(part.children)) {
			part.removeChild(grandChild);
		}
		for (IVisualPart<? extends Node> anchored : new ArrayList<>(part.anchoreds)) {
			for (String role : new ArrayList<>(((AbstractVisualPart<?>) anchored).anchorages.get(part))) {
				((AbstractVisualPart<?>) anchored).detachFromAnchorage(part, role);
			}
		}
		for (Map.Entry<IVisualPart<? extends Node>, String> anchorage : new ArrayList<>(part.anchorages.entries())) {
			part.detachFromAnchorage(anchorage.getKey(), anchorage.getValue());
		}
		if (part.active) {
			part.deactivate();
		}
		getViewer().getVisualPartMap().remove(child.getVisual());
		if (child instanceof IContentPart) {
			getViewer().getContentPartMap().remove(((IContentPart<?>) child).getContent());
		}
		int index = children.indexOf(child);
		doRemoveChildVisual(child, index);
		children.remove(index);
		part.parent = null;
	}

	/**
	 * Adds the visual of a child to this part's visual.
	 *
	 * @param child the child
	 * @param index its position among the children
	 */
	protected void doAddChildVisual(IVisualPart<? extends Node> child, int index) {
		throw new UnsupportedOperationException(getClass() + " has no child visuals");
	}

	/**
	 * Removes the visual of a child from this part's visual.
	 *
	 * @param child the child
	 * @param index its position among the children
	 */
	protected void doRemoveChildVisual(IVisualPart<? extends Node> child, int index) {
		throw new UnsupportedOperationException(getClass() + " has no child visuals");
	}

	/**
	 * Anchors this part on another part under a role.
	 *
	 * @param anchorage the part to anchor on
	 * @param role the role of the anchorage
	 */
	void attachToAnchorage(IVisualPart<? extends Node> anchorage, String role) {
		anchorages.put(anchorage, role);
		List<IVisualPart<? extends Node>> anchoredsOfAnchorage = ((AbstractVisualPart<?>) anchorage).anchoreds;
		if (!anchoredsOfAnchorage.contains(this)) {
			anchoredsOfAnchorage.add(this);
		}
		doAttachToAnchorageVisual(anchorage, role);
	}

	/**
	 * Releases this part from an anchorage under a role.
	 *
	 * @param anchorage the part anchored on
	 * @param role the role of the anchorage
	 */
	void detachFromAnchorage(IVisualPart<? extends Node> anchorage, String role) {
		anchorages.remove(anchorage, role);
		if (!anchorages.containsKey(anchorage)) {
			((AbstractVisualPart<?>) anchorage).anchoreds.remove(this);
		}
		doDetachFromAnchorageVisual(anchorage, role);
	}

	/**
	 * Joins this part's visual to the anchorage's visual.
	 *
	 * @param anchorage the anchorage
	 * @param role the role of the anchorage
	 */
	protected void doAttachToAnchorageVisual(IVisualPart<? extends Node> anchorage, String role) {
		throw new UnsupportedOperationException(getClass() + " cannot be anchored");
	}

	/**
	 * Separates this part's visual from the anchorage's visual.
	 *
	 * @param anchorage the anchorage
	 * @param role the role of the anchorage
	 */
	protected void doDetachFromAnchorageVisual(IVisualPart<? extends Node> anchorage, String role) {
		throw new UnsupportedOperationException(getClass() + " cannot be anchored");
	}

	/**
	 * Removes the child parts whose content is gone, creates parts for new content (through the
	 * viewer's content part factory) and attaches the children to their content anchorages.
	 *
	 * @param contentChildren the content that should have child parts, in order
	 */
	protected void synchronizeContentChildren(List<? extends Object> contentChildren) {
		for (IVisualPart<? extends Node> child : new ArrayList<>(children)) {
			if (child instanceof IContentPart && !contentChildren.contains(((IContentPart<?>) child).getContent())) {
				removeChild(child);
			}
		}
		Map<Object, IContentPart<? extends Node>> contentPartMap = getViewer().getContentPartMap();
		for (int i = 0; i < contentChildren.size(); i++) {
			Object content = contentChildren.get(i);
			if (!contentPartMap.containsKey(content)) {
				IContentPart<? extends Node> part = getViewer().getContentPartFactory().createContentPart(content,
						Collections.emptyMap());
				part.setContent(content);
				addChild(part, Math.min(i, children.size()));
			}
		}
		for (IVisualPart<? extends Node> child : children) {
			if (child instanceof AbstractContentPart) {
				((AbstractContentPart<?>) child).refreshContentAnchorages();
			}
		}
	}

	@Override
	public void activate() {
		active = true;
		doActivate();
		for (Object adapter : adapters.values()) {
			if (adapter instanceof AbstractBehavior) {
				((AbstractBehavior) adapter).activate();
			}
		}
		for (IVisualPart<? extends Node> child : children) {
			child.activate();
		}
	}

	@Override
	public void deactivate() {
		for (IVisualPart<? extends Node> child : children) {
			child.deactivate();
		}
		doDeactivate();
		active = false;
	}

	/**
	 * Called when the part is activated.
	 */
	protected void doActivate() {
	}

	/**
	 * Called when the part is deactivated.
	 */
	protected void doDeactivate() {
	}
}
