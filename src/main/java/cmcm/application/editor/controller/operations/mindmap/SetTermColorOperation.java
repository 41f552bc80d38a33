/*
 * Wraps a term's color change as an undoable operation. The color held at construction is kept for
 * undo, and execute writes the new color. Undo and redo check the term's current color first, so a
 * color changed elsewhere meanwhile is not overwritten.
 */
package cmcm.application.editor.controller.operations.mindmap;

import cmcm.application.editor.model.graph.metamodel.mindmap.Term;

import javafx.scene.paint.Color;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.mvc.fx.operations.ITransactionalOperation;

/**
 * 
 * Changes the color of a Term, i.e., a Vertex, in the Mindmap Editor.
 *
 */
public class SetTermColorOperation extends AbstractOperation implements ITransactionalOperation {
	
    private final Term term;
    private final Color oldColor;
    private final Color newColor;

    
	public SetTermColorOperation(Term term, Color newColor) {
        super("Change color");
        this.term = term;
        // Undo returns to this construction-time color even if the color changed before execute
        // ran.
        this.oldColor = term.getColor();
        this.newColor = newColor;
	}

	@Override
	public boolean isContentRelevant() {
		return true;
	}

	@Override
	public boolean isNoOp() {
		// Color equality compares components, so reapplying the current color yields an empty
		// operation.
		return this.newColor.equals(this.oldColor);
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		this.term.setColor(this.newColor);
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// Redo only sets the new color while the term still shows the old one, which is the state
		// undo leaves behind.
		if (this.term.getColor().equals(this.oldColor)) {
	        this.execute(monitor,info);
		}
		return Status.OK_STATUS;
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// Example: old red, new blue; undo writes red only while the term is blue, and a term
		// recolored green is left green.
		if (this.term.getColor().equals(this.newColor)) {
	        this.term.setColor(this.oldColor);
		}
		return Status.OK_STATUS;
	}

}
