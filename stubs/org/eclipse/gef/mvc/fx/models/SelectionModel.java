/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.models;

import java.util.Collections;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.parts.IContentPart;

/**
 * Holds the selected content parts of a viewer.
 */
public class SelectionModel {

	private final ObservableList<IContentPart<? extends Node>> selection = FXCollections.observableArrayList();

	/**
	 * @return the selected parts
	 */
	public List<IContentPart<? extends Node>> getSelectionUnmodifiable() {
		return Collections.unmodifiableList(selection);
	}

	/**
	 * @param parts the parts to select instead of the current ones
	 */
	public void setSelection(List<? extends IContentPart<? extends Node>> parts) {
		selection.setAll(parts);
	}

	/**
	 * Selects nothing.
	 */
	public void clearSelection() {
		selection.clear();
	}
}
