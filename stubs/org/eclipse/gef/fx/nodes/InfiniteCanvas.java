/*
 * Stand-in for Eclipse GEF (org.eclipse.gef.fx.nodes), which no registry here serves.
 * Written from the callers in this project.
 */
package org.eclipse.gef.fx.nodes;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Group;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * The drawing area of the editor: a content layer whose origin is this region's top left
 * corner, above a grid of light grey lines that is shown while {@link #showGridProperty()} is true.
 * <p>
 * The region takes whatever size its parent gives it (preferred 800 x 600) and clips its
 * content to that size. It neither scrolls nor zooms.
 */
public class InfiniteCanvas extends Region {

	/** The distance between two grid lines. */
	private static final double GRID_CELL_SIZE = 10d;

	private static final Color GRID_COLOR = Color.gray(0.85d);

	private final BooleanProperty showGrid = new SimpleBooleanProperty(this, "showGrid", true);

	private final Canvas grid = new Canvas();

	private final Group contentGroup = new Group();

	/**
	 * Creates an empty canvas with a white background and the grid shown.
	 */
	public InfiniteCanvas() {

		this.setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		this.setMinSize(0d, 0d);
		this.setPrefSize(800d, 600d);
		final Rectangle clip = new Rectangle();
		clip.widthProperty().bind(this.widthProperty());
		clip.heightProperty().bind(this.heightProperty());
		this.setClip(clip);

		// Clicks on the grid go to the canvas itself.
		this.grid.setMouseTransparent(true);
		this.grid.setManaged(false);
		this.grid.visibleProperty().bind(this.showGrid);
		this.getChildren().addAll(this.grid, this.contentGroup);
	}

	/**
	 * Returns the layer that holds the drawn content.
	 *
	 * @return the content group
	 */
	public Group getContentGroup() {

		return this.contentGroup;
	}

	/**
	 * Returns the property telling whether the grid is shown.
	 *
	 * @return the show grid property
	 */
	public BooleanProperty showGridProperty() {

		return this.showGrid;
	}

	/**
	 * Sizes the grid to the visible area and redraws it; the content stays at the origin.
	 */
	@Override
	protected void layoutChildren() {

		super.layoutChildren();
		final double width = this.getWidth();
		final double height = this.getHeight();
		if (this.grid.getWidth() != width || this.grid.getHeight() != height) {
			this.grid.setWidth(width);
			this.grid.setHeight(height);
			this.drawGrid(width, height);
		}
		// The content layer is a group: it keeps its position and only lays out its children.
		this.contentGroup.setLayoutX(0d);
		this.contentGroup.setLayoutY(0d);
	}

	/**
	 * Draws the grid lines over the given area.
	 */
	private void drawGrid(final double width, final double height) {

		final GraphicsContext gc = this.grid.getGraphicsContext2D();
		gc.clearRect(0d, 0d, width, height);
		gc.setStroke(GRID_COLOR);
		gc.setLineWidth(1d);
		// Half-pixel offsets put each one pixel line exactly on a pixel row or column.
		for (double x = 0d; x <= width; x += GRID_CELL_SIZE) {
			gc.strokeLine(x + 0.5d, 0d, x + 0.5d, height);
		}
		for (double y = 0d; y <= height; y += GRID_CELL_SIZE) {
			gc.strokeLine(0d, y + 0.5d, width, y + 0.5d);
		}
	}
}
