/*
 * Base controller for graph links. It reports the link's source and target as anchorages under the
 * START and END roles. When the framework attaches the part to each anchorage, it asks that
 * anchorage for an anchor provider and sets the anchor as the visual's start or end. On detach,
 * that end falls back to a plain point. While active, it listens to both the layout link and its
 * model element; subclasses supply the visual, the refresh logic and getModel, and links never
 * have content children.
 */
package cmcm.application.editor.controller.graph;

import cmcm.application.editor.model.graph.layout.AbstractLink;
import cmcm.application.editor.model.graph.metamodel.ModelElement;
import cmcm.application.editor.view.graph.AbstractLinkVisual;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;
import com.google.common.reflect.TypeToken;
import com.google.inject.Provider;

import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.transform.Affine;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.fx.anchors.IAnchor;
import org.eclipse.gef.mvc.fx.parts.AbstractContentPart;
import org.eclipse.gef.mvc.fx.parts.ITransformableContentPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * Abstract part (controller/edit part) representation of a link.
 *
 * @param <T> type of the view/node for this part
 *
 */
public abstract class AbstractLinkPart<T extends AbstractLinkVisual> extends AbstractContentPart<T>
		implements ITransformableContentPart<T>, PropertyChangeListener {

	/**
	 * These role strings tie each anchorage from doGetContentAnchorages to the matching end in the
	 * attach and detach methods, so all three must use the same constants.
	 */
	protected static final String START_ROLE = "START";
	protected static final String END_ROLE = "END";

	@Override
	protected SetMultimap<? extends Object, String> doGetContentAnchorages() {
		// A HashMultimap keeps one entry per anchorage and role pair, so a link whose source and
		// target are the same object still yields two entries, one per role.
		SetMultimap<Object, String> anchorages = HashMultimap.create();
		// use source and target of the link as anchorages
		anchorages.put(getContent().getSource(), START_ROLE);
		anchorages.put(getContent().getTarget(), END_ROLE);
		return anchorages;
	}

	@Override
	protected List<? extends Object> doGetContentChildren() {
		return Collections.emptyList();
	}

	@Override
	protected void doAttachToAnchorageVisual(IVisualPart<? extends Node> anchorage, String role) {
		// The anonymous TypeToken subclass keeps the full generic type, so the adapter is looked
		// up under the key Provider<? extends IAnchor> rather than a raw Provider.
		Provider<? extends IAnchor> adapter = anchorage.getAdapter(AdapterKey.get(new TypeToken<Provider<? extends IAnchor>>() {
		}));
		// An anchorage without that adapter cannot supply an anchor, so attaching fails at once
		// instead of leaving the link end unset.
		if (adapter == null) {
			throw new IllegalStateException("No adapter for <" + anchorage.getClass() + "> found.");
		}
		IAnchor anchor = adapter.get();
		// Only the two role constants are accepted; any other role string throws.
		if (role.equals(START_ROLE)) {
			getVisual().setStartAnchor(anchor);
		} else if (role.equals(END_ROLE)) {
			getVisual().setEndAnchor(anchor);
		} else {
			throw new IllegalArgumentException("Role \"" + role + "\" invalid. (Has to be " + START_ROLE + " or " + END_ROLE + ")");
		}
	}

	@Override
	protected void doDetachFromAnchorageVisual(IVisualPart<? extends Node> anchorage, String role) {
		if (role.equals(START_ROLE)) {
			// Hands the current start point back to the visual, so this end is set from a point
			// rather than from the detached anchorage's anchor.
			getVisual().setStartPoint(getVisual().getStartPoint());
		} else if (role.equals(END_ROLE)) {
			getVisual().setEndPoint(getVisual().getEndPoint());
		} else {
			throw new IllegalArgumentException("Role \"" + role + "\" invalid. (Has to be " + START_ROLE + " or " + END_ROLE + ")");
		}
	}

	@Override
	public Affine getContentTransform() {
		return null;
	}

	@Override
	public void setContentTransform(Affine totalTransform) {
	}

	@Override
	protected void doActivate() {
		super.doActivate();
		// Listening to both the layout link and its model element routes a change in either one to
		// the subclass's propertyChange; getModel must already resolve here.
		getContent().addPropertyChangeListener(this);
		getModel().addPropertyChangeListener(this);
	}

	@Override
	protected void doDeactivate() {
		// This undoes doActivate, so no events reach the part after it is deactivated.
		getContent().removePropertyChangeListener(this);
		getModel().removePropertyChangeListener(this);
		super.doDeactivate();
	}

	@Override
	public AbstractLink getContent() {
		// The cast assumes the content set on this part is an AbstractLink; other content fails
		// here with a ClassCastException.
		return (AbstractLink) super.getContent();
	}

	/**
	 * Return the corresponding Model Element e.g. Link -> Branch
	 */
	public abstract ModelElement getModel();
}
