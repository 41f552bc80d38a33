/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.viewer;

import java.util.Map;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Parent;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.domain.IDomain;
import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.parts.IContentPartFactory;
import org.eclipse.gef.mvc.fx.parts.IRootPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * Shows the parts of its contents on a canvas and passes mouse input to their handlers.
 */
public interface IViewer extends IAdaptable, IAdaptable.Bound<IDomain> {

	/**
	 * @return the canvas the parts are drawn on
	 */
	Parent getCanvas();

	/**
	 * @return the contents; changing them rebuilds the content parts
	 */
	ObservableList<Object> getContents();

	/**
	 * @return the root part
	 */
	IRootPart<? extends Node> getRootPart();

	/**
	 * @return the domain this viewer is registered on
	 */
	IDomain getDomain();

	/**
	 * @return the factory that creates content parts
	 */
	IContentPartFactory getContentPartFactory();

	/**
	 * @return the content parts by their content
	 */
	Map<Object, IContentPart<? extends Node>> getContentPartMap();

	/**
	 * @return the parts by their visual
	 */
	Map<Node, IVisualPart<? extends Node>> getVisualPartMap();

	/**
	 * Activates the root part and with it all parts.
	 */
	void activate();
}
