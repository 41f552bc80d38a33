package cmcm.application.editor.controller.policies.mindmap;

import cmcm.application.editor.controller.graph.GraphModelPart;
import cmcm.application.editor.controller.graph.mindmap.MindmapTermPart;
import cmcm.application.editor.model.ItemCreationModel;
import cmcm.application.editor.model.ItemCreationModel.PlacementState;
import cmcm.application.editor.model.graph.layout.AbstractLink;
import cmcm.application.editor.model.graph.layout.LayoutElement;
import cmcm.application.editor.model.graph.layout.UndirectedLink;
import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;
import cmcm.application.gui.DialogUtilities;

import com.google.common.collect.HashMultimap;
import com.google.common.reflect.TypeToken;

import java.util.List;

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

/**
 * Handler for adding new branches to terms.
 * Adds nodes as opposed to adding links to another node, hence needs to deal with
 * GraphModelPart children and not with the mindmap term part.
 *
 */
public class CreateNewBranchOnClickHandler extends AbstractHandler implements IOnClickHandler {

	/**
	 * These fields are set anew on every handled click and are only meaningful during that click.
	 */
	private MindmapTermPart sourcePart;
	private GraphModelPart graphPart;
	
	@Override
	public void click(MouseEvent e) {
		if (!e.isPrimaryButtonDown()) {
			return;
		}
		
		// The host is assumed to be a term part. The cast fails otherwise.
		sourcePart = (MindmapTermPart) getHost();
		
		/* Get current ItemCreationModel, e.g. what the user now want to place */
		IViewer viewer = sourcePart.getRoot().getViewer();
		ItemCreationModel cModel = viewer.getAdapter(ItemCreationModel.class);
		if (cModel.getPlacementState() != PlacementState.LINK) {
			return;
		}
		
		IVisualPart<? extends Node> part = sourcePart.getRoot().getChildrenUnmodifiable().get(0);

		if (part instanceof GraphModelPart) {
			
			graphPart = (GraphModelPart) part;
			
			/* Generate branch and new term for rendering */
			String title = DialogUtilities.showDialogAndGetString("Give Title", "Enter Title of Branch");

			if (title.isBlank()) {
				cModel.setPlacementState(PlacementState.NONE);
				return;
			}
			

			/* Generate new model element for base class Vertex */
			// The new branch vertex takes the color of the term it grows from.
			Vertex newTerm = new Vertex(new Branch(title, sourcePart.getModel().getColor()));

			Point2D mouseInLocal = part.getVisual().sceneToLocal(e.getSceneX(), e.getSceneY());

			/* Actual graphical placement relative to root */
			List<LayoutElement> graphElements = graphPart.getContent().getChildElements();
			// Position is computed relative to the root. If there are several roots, the last one
			// visited decides.
			for(LayoutElement elem : graphElements) {
				if(elem.getModelElement() instanceof Root) {
					this.adjustGeometricsOfNewNodePrimitively(newTerm, mouseInLocal.getX(), mouseInLocal.getY(),sourcePart.getContent(), (Vertex) elem);					
				}
			}
			
			/* Make auxiliary link for backend/logical separated from actual rendering */
			UndirectedLink newLink = new UndirectedLink((Branch) newTerm.getModelElement());
			// The link is connected after placement, so the branch count used for placement
			// excludes this new branch.
			newLink.connect(sourcePart.getContent(), newTerm);

			/* Add model element via Creation Policy */
			IRootPart<? extends Node> root = sourcePart.getRoot();
			CreationPolicy vertexCreationPolicy = root.getAdapter(CreationPolicy.class);	
			init(vertexCreationPolicy);
			// The vertex is created before the link, so both ends of the link are already in the
			// graph when the link is added.
			vertexCreationPolicy.create(newTerm, graphPart, HashMultimap.create());
			commit(vertexCreationPolicy);

			/* add model (logical) element via creation policy (extension) */
			CreationPolicy linkCreationPolicy = root.getAdapter(new TypeToken<CreationPolicy>(){});
			init(linkCreationPolicy);
			linkCreationPolicy.create(newLink, graphPart, HashMultimap.create());
			commit(linkCreationPolicy);
		}
		/* Reset cModel */
		cModel.setPlacementState(PlacementState.NONE);
	}
	
	/**
	 * Children of the root go below the click. Deeper branches go beside their source, stacked by
	 * how many branches the source already has.
	 */
	private void adjustGeometricsOfNewNodePrimitively(Vertex newVertex,double mouseX, double mouseY, Vertex source,Vertex root) {
		final int xShift = 120;
		final int yShift = 35;
		int newVertexXModification = 0;
		int newVertexYModification = -yShift;
		
		int sourceAmountOfOutgoingBranches = 0;
		
		//Root.
		Point2D rootPoint = new Point2D(root.getGeometrics().getX(), root.getGeometrics().getY());
		
		if(root.equals(source)) {
			// With yShift 35, the new vertex lands 105 below the click and keeps the click's x.
			newVertex.setGeometrics(new Rectangle (mouseX,mouseY + 3 * yShift,0,0));
			return;
		}
		
		
		// Child of root.
		Point2D sourcePoint = new Point2D(source.getGeometrics().getX(), source.getGeometrics().getY());
		for (AbstractLink link : source.getOutgoingLinks()) {
			if (link instanceof UndirectedLink) {
				sourceAmountOfOutgoingBranches++;
			}
		}
		
		// Branches grow away from the root. They shift left by 120 when the root lies to the right
		// of the source, otherwise right by 132 (120 + 120/10).
		if (rootPoint.getX() > sourcePoint.getX()) {
			newVertexXModification = -xShift;
		} else {
			newVertexXModification = xShift + xShift/10;
		}
		
		
		// Each existing branch pushes the new one 35 lower. For example, 0 branches gives -35, 1
		// gives 0, and 3 gives +70 relative to the source's y.
		newVertexYModification += (sourceAmountOfOutgoingBranches)*yShift;
				
		newVertex.setGeometrics(new Rectangle (sourcePoint.getX() + newVertexXModification,sourcePoint.getY() + newVertexYModification,0,0));
	}
}
