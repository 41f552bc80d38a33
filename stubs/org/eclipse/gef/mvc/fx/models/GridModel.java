/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.models;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/**
 * Tells whether the viewer's canvas shows its grid.
 */
public class GridModel {

	private final BooleanProperty showGrid = new SimpleBooleanProperty(true);

	/**
	 * @return the property telling whether the grid is shown (true by default)
	 */
	public BooleanProperty showGridProperty() {
		return showGrid;
	}

	/**
	 * @return true if the grid is shown
	 */
	public boolean isShowGrid() {
		return showGrid.get();
	}

	/**
	 * @param showGrid true to show the grid
	 */
	public void setShowGrid(boolean showGrid) {
		this.showGrid.set(showGrid);
	}
}
