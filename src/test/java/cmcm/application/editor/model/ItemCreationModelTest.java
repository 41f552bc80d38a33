/*
 * Checks ItemCreationModel's rule that leaving a link placement state clears the stored source
 * part, while moving into a link state keeps a source that was set earlier.
 */
package cmcm.application.editor.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cmcm.application.editor.controller.graph.mindmap.MindmapTermPart;
import cmcm.application.editor.model.ItemCreationModel.PlacementState;

import org.junit.jupiter.api.Test;

/**
 * The placement state of the palette and the source term of a link being drawn.
 */
class ItemCreationModelTest {

	@Test
	void leavingLinkPlacementDropsTheSource() {
		ItemCreationModel model = new ItemCreationModel();
		MindmapTermPart source = new MindmapTermPart();
		// Both link states are tried on the same model; each pass ends in NONE, so the next pass
		// starts without a source.
		for (PlacementState linkState : new PlacementState[] { PlacementState.LINK, PlacementState.DIRECTEDLINK }) {
			model.setPlacementState(linkState);
			model.setSource(source);
			assertTrue(model.hasSource());
			model.setPlacementState(PlacementState.NONE);
			assertFalse(model.hasSource(), "left " + linkState);
		}
		// The source is set while in VERTEX, and the state then moves into a link state rather
		// than out of one.
		model.setPlacementState(PlacementState.VERTEX);
		model.setSource(source);
		model.setPlacementState(PlacementState.DIRECTEDLINK);
		assertSame(source, model.getSource(), "only leaving a link state drops the source");
	}
}
