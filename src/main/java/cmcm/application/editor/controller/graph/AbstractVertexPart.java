/*
 * Base controller for graph vertices. It maps the vertex's geometrics rectangle onto GEF's
 * transform and size handling: moving changes only x and y, and resizing changes only the size. It
 * has no anchorages and no content children. While active, it listens to both the layout vertex
 * and its model element, and subclasses supply the visual, the refresh logic and getModel.
 */
package cmcm.application.editor.controller.graph;

import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.editor.model.graph.metamodel.ModelElement;
import cmcm.application.editor.view.graph.AbstractVertexVisual;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import javafx.scene.transform.Affine;
import javafx.scene.transform.Translate;

import org.eclipse.gef.geometry.planar.Dimension;
import org.eclipse.gef.geometry.planar.Rectangle;
import org.eclipse.gef.mvc.fx.parts.AbstractContentPart;
import org.eclipse.gef.mvc.fx.parts.IResizableContentPart;
import org.eclipse.gef.mvc.fx.parts.ITransformableContentPart;

/**
 * Abstract part (controller/edit part) representation of a vertex.
 * 
 * @param <T> type of the view/node for this part
 *
 */
public abstract class AbstractVertexPart<T extends AbstractVertexVisual> extends AbstractContentPart<T>
		implements ITransformableContentPart<T>, IResizableContentPart<T>, PropertyChangeListener {

	@Override
	protected SetMultimap<? extends Object, String> doGetContentAnchorages() {
		return HashMultimap.create();
	}

	@Override
	protected List<? extends Object> doGetContentChildren() {
		return Collections.emptyList();
	}

	@Override
	public Affine getContentTransform() {
		Rectangle geometrics = getContent().getGeometrics();
		// Only the rectangle's origin becomes the transform. For geometrics at (40, 25) sized
		// 100x50, the visual is translated by (40, 25), and the 100x50 size is reported separately
		// through getContentSize.
		return new Affine(new Translate(geometrics.getX(), geometrics.getY()));
	}

	@Override
	public void setContentTransform(Affine totalTransform) {
		// The change goes through setGeometrics on a copy, so the vertex fires its event. Only the
		// translation part of totalTransform is kept.
		Rectangle newGeometrics = getContent().getGeometrics().getCopy();
		newGeometrics.setX(totalTransform.getTx());
		newGeometrics.setY(totalTransform.getTy());
		getContent().setGeometrics(newGeometrics);
	}

	@Override
	public Dimension getContentSize() {
		return getContent().getGeometrics().getSize();
	}

	@Override
	public void setContentSize(Dimension totalSize) {
		// Builds a new rectangle from the current one and replaces only its size, keeping x and y;
		// (40, 25, 100x50) resized to 120x60 becomes (40, 25, 120x60).
		getContent().setGeometrics(new Rectangle(getContent().getGeometrics()).setSize(totalSize));
	}

	@Override
	protected void doActivate() {
		super.doActivate();
		// Listeners are added after super.doActivate and removed before super.doDeactivate, so
		// they are registered only while the part is active.
		getContent().addPropertyChangeListener(this);
		getModel().addPropertyChangeListener(this);
	}

	@Override
	protected void doDeactivate() {
		getContent().removePropertyChangeListener(this);
		getModel().removePropertyChangeListener(this);
		super.doDeactivate();
	}

	@Override
	public Vertex getContent() {
		// The cast assumes the content set on this part is a Vertex; other content fails here with
		// a ClassCastException.
		return (Vertex) super.getContent();
	}

	/**
	 * Return the corresponding Model Element e.g. Vertex -> Term
	 */
	public abstract ModelElement getModel();
}
