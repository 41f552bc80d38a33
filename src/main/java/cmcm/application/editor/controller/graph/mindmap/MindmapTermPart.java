package cmcm.application.editor.controller.graph.mindmap;

import cmcm.application.editor.controller.graph.AbstractVertexPart;
import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;
import cmcm.application.editor.model.graph.metamodel.mindmap.Term;
import cmcm.application.editor.view.graph.AbstractVertexVisual;
import cmcm.application.editor.view.graph.mindmap.BranchTermVisual;
import cmcm.application.editor.view.graph.mindmap.RootVisual;

import java.beans.PropertyChangeEvent;

/**
 * Part representation of a term shape. A term is the headline on one branch on the mindmap.
 *
 */
public class MindmapTermPart extends AbstractVertexPart<AbstractVertexVisual> {

	/**
	 * Return the appropriate visual depending on the model. The root term should look different.
	 */
	@Override
	protected AbstractVertexVisual doCreateVisual() {
		AbstractVertexVisual visual;
		// The visual type is chosen once, when the part is created. A Root gets RootVisual and
		// every other term gets BranchTermVisual.
		if (getModel() instanceof Root) {
			visual = new RootVisual();
		} else {
			visual = new BranchTermVisual();
		}
		return visual;
	}

	@Override
	protected void doRefreshVisual(AbstractVertexVisual visual) {
		Term term = getModel();
		visual.setTitle(term.getTitle());
		visual.setColor(term.getColor());
		visual.setToolTipText(getModel().getLastUser());
		// Size and position are pushed from the content, so moves and resizes in the model appear
		// on screen.
		setVisualSize(getContentSize());
		setVisualTransform(getContentTransform());
	}

	/**
	 * Refresh the visual of the term when its title, color or geometry changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();
		// subscribe to the term title, color, position and size
		if (Term.PROP_TITLE.equals(property) || Term.PROP_COLOR.equals(property) || Vertex.PROP_X.equals(property)
				|| Vertex.PROP_Y.equals(property) || Vertex.PROP_HEIGHT.equals(property) || Vertex.PROP_WIDTH.equals(property)
				|| Vertex.PROP_GEOMETRICS.equals(property)) {
			refreshVisual();
		}
	}

	/**
	 * Returns the corresponding model element - in this case the Term.
	 */
	@Override
	public Term getModel() {
		return getContent().getModelElement();
	}

}
