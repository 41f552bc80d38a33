/*
 * Creates a cross-reference between two terms over two clicks while the editor is in directed-link
 * mode. The first click on a term stores it as the source in the shared ItemCreationModel and
 * keeps the mode active. The second click on another term builds a DirectedLink carrying a
 * CrossReference from source to target, adds it through a CreationPolicy, selects the target and
 * then clears the source and the mode.
 */
package cmcm.application.editor.controller.policies.mindmap;

import cmcm.application.editor.controller.graph.GraphModelPart;
import cmcm.application.editor.controller.graph.mindmap.MindmapTermPart;
import cmcm.application.editor.model.ItemCreationModel;
import cmcm.application.editor.model.ItemCreationModel.PlacementState;
import cmcm.application.editor.model.graph.layout.DirectedLink;
import cmcm.application.editor.model.graph.metamodel.mindmap.CrossReference;

import com.google.common.collect.HashMultimap;
import com.google.common.reflect.TypeToken;

import java.util.Collections;

import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.mvc.fx.handlers.AbstractHandler;
import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;
import org.eclipse.gef.mvc.fx.operations.ChangeSelectionOperation;
import org.eclipse.gef.mvc.fx.parts.IRootPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.policies.CreationPolicy;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

public class CreateNewCrossReferenceOnClickHandler extends AbstractHandler implements IOnClickHandler {

	@Override
	public void click(MouseEvent e) {
		// Only primary-button clicks take part; other clicks change neither the stored source nor
		// the mode.
		if(!e.isPrimaryButtonDown()) {
			return;
		}
		
		/* Get current ItemCreationModel, e.g. what the user now want to place */
		IViewer viewer = getHost().getRoot().getViewer();
		ItemCreationModel cModel = viewer.getAdapter(ItemCreationModel.class);
		// Outside directed-link mode the click is ignored and no source is recorded.
		if(cModel.getPlacementState() != PlacementState.DIRECTEDLINK) {
			return;
		}
		
		/* Save source if missing */
		if (!cModel.hasSource()) {
			// First click: the clicked term becomes the source and the method returns, so the mode
			// stays active until the target is chosen.
			cModel.setSource((MindmapTermPart) getHost());
			return;
		}
		
		/* are we even allowed to generate this link */
		MindmapTermPart sourcePart = cModel.getSource();
		MindmapTermPart targetPart = (MindmapTermPart) getHost();
		// Clicking the source again creates nothing and returns before the reset, so source and
		// mode stay set for a later target click.
		if(sourcePart == targetPart) {
			return;
		}
		
		// The first child of the root part is taken to be the graph container that receives the
		// new link.
		IVisualPart<? extends Node> part = getHost().getRoot().getChildrenUnmodifiable().get(0);
		
		if(part instanceof GraphModelPart) {
			
			/* Generate new model element for base class: DirectedLink */
			DirectedLink newLink =	new DirectedLink(new CrossReference(sourcePart.getModel().getColor()));
			// Order matters: the link runs from the stored source to the clicked target.
			newLink.connect(sourcePart.getContent(), targetPart.getContent());
			
			/* Add model element via Creation Policy */
			IRootPart<? extends Node> root = getHost().getRoot();
			// The policy is looked up through a TypeToken key rather than the class key.
			CreationPolicy creationPolicy = root.getAdapter(new TypeToken<CreationPolicy>(){});
			// init opens the policy transaction and commit executes it, so create must run between
			// the two.
			init(creationPolicy);
			creationPolicy.create(newLink, (GraphModelPart) part, HashMultimap.create());
			commit(creationPolicy);

			/* Select the target part */
			try {
				// Selection moves to the target term; a failure here is swallowed so the reset
				// below still runs.
				viewer.getDomain().execute(new ChangeSelectionOperation(viewer, Collections.singletonList(targetPart)), null);
			} catch (ExecutionException ex) {
				// failed selection change is ignored
			}
		}
		
		/* Reset cModel */
		cModel.setSource(null);
		// Clearing both the source and the mode means the next link starts over with a fresh
		// source click.
		cModel.setPlacementState(PlacementState.NONE);
	}

}
