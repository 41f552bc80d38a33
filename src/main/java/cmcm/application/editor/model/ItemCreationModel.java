package cmcm.application.editor.model;

import cmcm.application.editor.controller.graph.mindmap.MindmapTermPart;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * Holds the editor's current item placement mode and, while a link is being drawn, the term part
 * chosen as its source.
 */
public class ItemCreationModel {
	/**
	 * This enum describes the current item selection state
	 */
	public enum PlacementState {
		NONE, VERTEX, LINK, DIRECTEDLINK
	}
	/**
	 * placementState holds the value of the current item selection state
	 */
	private ObjectProperty<PlacementState> placementStateProperty = new SimpleObjectProperty<ItemCreationModel.PlacementState>(
			PlacementState.NONE);
	/**
	 * sourceProperty holds the selected term part as source of a Link if present
	 */
	private ObjectProperty<MindmapTermPart> sourceProperty = new SimpleObjectProperty<MindmapTermPart>(
			);
	
	public ItemCreationModel() {
		
	}
	
	public ObjectProperty<PlacementState> getPlacementStateProperty() {
		return placementStateProperty;
	}

	public PlacementState getPlacementState() {
		return placementStateProperty.getValue();
	}

	/**
	 * sets the current item selection state and removes the selected source
	 * @param ps
	 */
	public void setPlacementState(PlacementState ps) {
		// Checks the old state: leaving LINK or DIRECTEDLINK, even for the same state, clears the
		// source before the new state is published.
		if(placementStateProperty.getValue()==PlacementState.LINK||placementStateProperty.getValue()==PlacementState.DIRECTEDLINK) {
			sourceProperty.setValue(null);
		}
		placementStateProperty.setValue(ps);
	}
	/**
	 * True only while a source term part is set.
	 */
	public boolean hasSource() {
		if(sourceProperty.getValue()!=null)
			return true;
		return false;
	}
	public MindmapTermPart getSource() {
		return sourceProperty.getValue();
	}

	public void setSource(MindmapTermPart source) {
		sourceProperty.setValue(source);
	}
	public ObjectProperty<MindmapTermPart> getSourceProperty() {
		return sourceProperty;
	}

}
