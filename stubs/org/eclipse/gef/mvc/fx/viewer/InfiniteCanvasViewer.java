/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.viewer;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.common.adapt.AdapterMaps;
import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.fx.nodes.InfiniteCanvas;
import org.eclipse.gef.geometry.planar.Dimension;
import org.eclipse.gef.mvc.fx.domain.IDomain;
import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;
import org.eclipse.gef.mvc.fx.handlers.IOnDragHandler;
import org.eclipse.gef.mvc.fx.models.GridModel;
import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.parts.IContentPartFactory;
import org.eclipse.gef.mvc.fx.parts.IRootPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.parts.LayeredRootPart;

/**
 * A viewer on an InfiniteCanvas. A mouse press goes to the click handlers of the nearest part up
 * the visual tree that has any (the root part's on the background); a drag that starts on a part
 * with drag handlers goes to those.
 */
public class InfiniteCanvasViewer extends IAdaptable.Bound.Impl<IDomain> implements IViewer {

	private final Map<AdapterKey<?>, Object> adapters = new LinkedHashMap<>();
	private final InfiniteCanvas canvas = new InfiniteCanvas();
	private final ObservableList<Object> contents = FXCollections.observableArrayList();
	private final Map<Object, IContentPart<? extends Node>> contentPartMap = new HashMap<>();
	private final Map<Node, IVisualPart<? extends Node>> visualPartMap = new HashMap<>();
	@Inject
	private IContentPartFactory contentPartFactory;
	private LayeredRootPart rootPart;
	private IVisualPart<? extends Node> dragPart;
	private Point2D pressPoint;
	private boolean dragging;

	@Inject
	void init(Injector injector, LayeredRootPart rootPart) {
		AdapterMaps.injectAdapters(injector, this);
		this.rootPart = rootPart;
		rootPart.setViewer(this);
		canvas.getContentGroup().getChildren().add(rootPart.getVisual());
		canvas.showGridProperty().bind(getAdapter(GridModel.class).showGridProperty());
		contents.addListener((ListChangeListener<Object>) change -> rootPart.refreshContentChildren());
		// Mouse input is dispatched by the viewer itself here, whereas GEF sends it through
		// gestures that the domain adapts, such as ClickDragGesture.
		canvas.addEventHandler(MouseEvent.ANY, this::processMouseEvent);
	}

	private void processMouseEvent(MouseEvent event) {
		if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
			pressPoint = new Point2D(event.getSceneX(), event.getSceneY());
			dragging = false;
			dragPart = findPart(event, IOnDragHandler.class);
			for (IOnClickHandler handler : getHandlers(findPart(event, IOnClickHandler.class), IOnClickHandler.class)) {
				handler.click(event);
			}
		} else if (event.getEventType() == MouseEvent.MOUSE_DRAGGED && dragPart != null && event.isPrimaryButtonDown()) {
			for (IOnDragHandler handler : getHandlers(dragPart, IOnDragHandler.class)) {
				// Here startDrag runs on the first drag event and endDrag only after a drag has
				// occurred; GEF's ClickDragGesture calls startDrag on the press itself, right
				// after the click handlers.
				if (!dragging) {
					handler.startDrag(event);
				}
				handler.drag(event, getDelta(event));
			}
			dragging = true;
		} else if (event.getEventType() == MouseEvent.MOUSE_RELEASED && dragging) {
			for (IOnDragHandler handler : getHandlers(dragPart, IOnDragHandler.class)) {
				handler.endDrag(event, getDelta(event));
			}
			dragging = false;
			dragPart = null;
		}
	}

	private Dimension getDelta(MouseEvent event) {
		return new Dimension(event.getSceneX() - pressPoint.getX(), event.getSceneY() - pressPoint.getY());
	}

	private IVisualPart<? extends Node> findPart(MouseEvent event, Class<?> handlerType) {
		Node node = event.getTarget() instanceof Node ? (Node) event.getTarget() : null;
		for (; node != null && node != canvas; node = node.getParent()) {
			IVisualPart<? extends Node> part = visualPartMap.get(node);
			if (part != null && !getHandlers(part, handlerType).isEmpty()) {
				return part;
			}
		}
		return rootPart;
	}

	private static <T> List<T> getHandlers(IVisualPart<? extends Node> part, Class<T> handlerType) {
		List<T> handlers = new ArrayList<>();
		for (Object adapter : part.getAdapters().values()) {
			if (handlerType.isInstance(adapter)) {
				handlers.add(handlerType.cast(adapter));
			}
		}
		return handlers;
	}

	@Override
	public Map<AdapterKey<?>, Object> getAdapters() {
		return adapters;
	}

	@Override
	public InfiniteCanvas getCanvas() {
		return canvas;
	}

	@Override
	public ObservableList<Object> getContents() {
		return contents;
	}

	@Override
	public IRootPart<? extends Node> getRootPart() {
		return rootPart;
	}

	@Override
	public IDomain getDomain() {
		return getAdaptable();
	}

	@Override
	public IContentPartFactory getContentPartFactory() {
		return contentPartFactory;
	}

	@Override
	public Map<Object, IContentPart<? extends Node>> getContentPartMap() {
		return contentPartMap;
	}

	@Override
	public Map<Node, IVisualPart<? extends Node>> getVisualPartMap() {
		return visualPartMap;
	}

	@Override
	public void activate() {
		rootPart.activate();
	}
}
