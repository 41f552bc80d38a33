/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.providers;

import com.google.inject.Provider;

import javafx.geometry.Bounds;
import javafx.scene.Node;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.geometry.planar.IGeometry;
import org.eclipse.gef.geometry.planar.Rectangle;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * Gives the bounds of its host part's visual, in the visual's own coordinates.
 */
public class ShapeBoundsProvider extends IAdaptable.Bound.Impl<IVisualPart<? extends Node>> implements Provider<IGeometry> {

	@Override
	public IGeometry get() {
		Bounds bounds = getAdaptable().getVisual().getLayoutBounds();
		return new Rectangle(bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), bounds.getHeight());
	}
}
