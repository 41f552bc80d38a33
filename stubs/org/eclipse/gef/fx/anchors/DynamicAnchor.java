/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.fx.anchors), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.fx.anchors;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;

import org.eclipse.gef.geometry.planar.IGeometry;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.geometry.planar.Rectangle;

/**
 * An anchor whose positions are computed from its anchorage's reference geometry (by default
 * with a {@link ChopBoxStrategy}) and follow the anchorage when it moves or is resized.
 */
public class DynamicAnchor implements IAnchor {

	/**
	 * The computation parameter holding the anchorage's reference geometry, in the anchorage's
	 * local coordinates. While it holds null, the anchorage's layout bounds are used.
	 */
	public static class AnchorageReferenceGeometry extends SimpleObjectProperty<IGeometry> {
	}

	private final Node anchorage;

	private final ChopBoxStrategy strategy;

	private final AnchorageReferenceGeometry referenceGeometry = new AnchorageReferenceGeometry();

	private final List<InvalidationListener> listeners = new ArrayList<>();

	/**
	 * Creates an anchor on the given node that uses a {@link ChopBoxStrategy}.
	 *
	 * @param anchorage
	 * 	the node to anchor at
	 */
	public DynamicAnchor(final Node anchorage) {

		this(anchorage, new ChopBoxStrategy());
	}

	/**
	 * Creates an anchor on the given node that uses the given strategy.
	 *
	 * @param anchorage
	 * 	the node to anchor at
	 * @param strategy
	 * 	the computation strategy
	 */
	public DynamicAnchor(final Node anchorage, final ChopBoxStrategy strategy) {

		this.anchorage = anchorage;
		this.strategy = strategy;
		// Change listeners read each new value, so every later change is reported again.
		final ChangeListener<Object> changed = (o, oldValue, newValue) -> this.invalidate();
		anchorage.localToSceneTransformProperty().addListener(changed);
		anchorage.layoutBoundsProperty().addListener(changed);
		anchorage.parentProperty().addListener(changed);
		anchorage.sceneProperty().addListener(changed);
		this.referenceGeometry.addListener(changed);
	}

	/**
	 * Returns the computation parameter of the given type; the only one is the
	 * {@link AnchorageReferenceGeometry}.
	 *
	 * @param <T>
	 * 	the parameter type
	 * @param type
	 * 	the parameter type
	 * @return the parameter
	 */
	public <T> T getComputationParameter(final Class<T> type) {

		return type.cast(this.referenceGeometry);
	}

	/**
	 * Returns the node given to the constructor.
	 */
	@Override
	public Node getAnchorage() {

		return this.anchorage;
	}

	/**
	 * Returns the centre of the reference geometry's bounds, in the connection's coordinates.
	 */
	@Override
	public Point computeReferencePoint(final Node connection) {

		final Point centre = this.getReferenceGeometry().getBounds().getCenter();
		final Point2D inScene = this.anchorage.localToScene(centre.getX(), centre.getY());
		return toPoint(connection.sceneToLocal(inScene));
	}

	/**
	 * Returns the strategy's position for the reference point, converted through the scene
	 * (or the common root when there is no scene) between the connection's and the
	 * anchorage's coordinates.
	 */
	@Override
	public Point computePosition(final Node connection, final Point reference) {

		// The strategy works in the anchorage's coordinates, where the geometry is given.
		final Point2D referenceInScene = connection.localToScene(reference.getX(), reference.getY());
		final Point2D referenceInAnchorage = this.anchorage.sceneToLocal(referenceInScene);
		if (referenceInAnchorage == null) {
			return this.computeReferencePoint(connection);
		}
		final Point position = this.strategy.computePosition(this.getReferenceGeometry(),
				toPoint(referenceInAnchorage));
		final Point2D inScene = this.anchorage.localToScene(position.getX(), position.getY());
		return toPoint(connection.sceneToLocal(inScene));
	}

	/**
	 * Registers a listener that is called whenever computed positions may have changed.
	 */
	@Override
	public void addListener(final InvalidationListener listener) {

		this.listeners.add(listener);
	}

	/**
	 * Removes a listener registered with {@link #addListener(InvalidationListener)}.
	 */
	@Override
	public void removeListener(final InvalidationListener listener) {

		this.listeners.remove(listener);
	}

	/**
	 * Returns the reference geometry, or the anchorage's layout bounds while there is none.
	 */
	private IGeometry getReferenceGeometry() {

		final IGeometry geometry = this.referenceGeometry.get();
		if (geometry != null) {
			return geometry;
		}
		final Bounds b = this.anchorage.getLayoutBounds();
		return new Rectangle(b.getMinX(), b.getMinY(), b.getWidth(), b.getHeight());
	}

	/**
	 * Calls the listeners.
	 */
	private void invalidate() {

		for (final InvalidationListener listener : new ArrayList<>(this.listeners)) {
			listener.invalidated(this);
		}
	}

	/**
	 * Converts a JavaFX point, null (a transform that cannot be inverted) giving (0, 0).
	 */
	private static Point toPoint(final Point2D p) {

		return p == null ? new Point(0d, 0d) : new Point(p.getX(), p.getY());
	}
}
