/*
 * Places a new vertex at the clicked point when the editor is in vertex placement mode. A primary
 * click asks the user for a title, wraps a Root carrying that title in a Vertex positioned at the
 * click, and adds it through the root part's CreationPolicy. The shared ItemCreationModel decides
 * whether a click places anything, and it is reset to NONE once the click is handled.
 */
package cmcm.application.editor.controller.policies;

import cmcm.application.editor.controller.graph.GraphModelPart;
import cmcm.application.editor.model.ItemCreationModel;
import cmcm.application.editor.model.ItemCreationModel.PlacementState;
import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;
import cmcm.application.gui.DialogUtilities;

import com.google.common.collect.HashMultimap;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

import org.eclipse.gef.geometry.planar.Rectangle;
import org.eclipse.gef.mvc.fx.handlers.AbstractHandler;
import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;
import org.eclipse.gef.mvc.fx.parts.IRootPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.policies.CreationPolicy;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

public class CreateNewVertexOnClickHandler extends AbstractHandler implements IOnClickHandler{

	@Override
	public void click(MouseEvent e) {
		// Only a click with the primary button pressed starts a placement; other clicks leave the
		// placement state untouched.
		if(!e.isPrimaryButtonDown()) {
			return;
		}
		
		/* Get current ItemCreationModel, e.g. what the user now want to place */
		IViewer viewer = getHost().getRoot().getViewer();
		ItemCreationModel cModel = viewer.getAdapter(ItemCreationModel.class);
		if (cModel == null) {
			// The creation model must be registered as a viewer adapter; without it placement is
			// impossible, so this fails loudly.
			throw new IllegalStateException("No ItemCreationModel bound to viewer!");
		}
		// In any other placement mode the click is left for other handlers and the state is kept.
		if(cModel.getPlacementState() != PlacementState.VERTEX) {
			return;
		}
		
		/* Grab current graph */
		IVisualPart<? extends Node> part = viewer.getRootPart().getChildrenUnmodifiable().get(0);
		if(part instanceof GraphModelPart) {
			String title = DialogUtilities.showDialogAndGetString("Give Title", "Enter Title of Vertex");
			// A blank title cancels the placement and leaves the vertex-placement mode.
			if (title.isBlank()) {
				cModel.setPlacementState(PlacementState.NONE);
				return;
			}
			
			/* Generate new model element for base class: Vertex */
			Vertex newVertex = new Vertex(new Root(title));
			
			/* Correctly place it */
			Point2D mouseInLocal = part.getVisual().sceneToLocal(e.getSceneX(),e.getSceneY());
			// Scene coordinates are converted into the graph visual's local space so the vertex
			// appears where the click was; the rectangle has zero size.
			newVertex.setGeometrics(new Rectangle (mouseInLocal.getX(),mouseInLocal.getY(),0,0));
			
			
			/* Add model element via Creation Policy */
			IRootPart<? extends Node> root = getHost().getRoot();
			CreationPolicy cPolicy = root.getAdapter(CreationPolicy.class);		
			// init opens the policy's transaction and commit executes the recorded operations on
			// the domain, so create must sit between them.
			init(cPolicy);
			cPolicy.create(newVertex, (GraphModelPart) part, HashMultimap.create());
			commit(cPolicy);
		}
		// The state also resets when the first child is not a graph part, so each primary click in
		// vertex mode ends the mode.
		cModel.setPlacementState(PlacementState.NONE);
	}

}
