/*
 * Wraps a term's title change as an undoable operation. The title at construction time is kept for
 * undo and execute writes the new one. Blank new titles and unchanged titles are reported as empty
 * changes. Undo and redo write only when the current title matches what the preceding step left.
 */
package cmcm.application.editor.controller.operations.mindmap;

import cmcm.application.editor.model.graph.metamodel.mindmap.Term;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.mvc.fx.operations.ITransactionalOperation;

/**
 * 
 * Changes the title of a Term, i.e., a Vertex, in the Mindmap Editor.
 *
 */
public class SetTermTitleOperation extends AbstractOperation implements ITransactionalOperation {

    private final Term term;
    private final String oldTitle;
    private final String newTitle;

    public SetTermTitleOperation(Term term, String newTitle) {
        super("Change title");
        this.term = term;
        // Undo restores this construction-time title, whatever the title was when execute ran.
        this.oldTitle = term.getTitle();
        this.newTitle = newTitle;
    }

	@Override
	public boolean isContentRelevant() {
		return true;
	}

	@Override
	public boolean isNoOp() {
		// A blank title such as "   " counts as no change, just like an unchanged one, so a term
		// cannot be given an empty title through this operation.
		if (this.oldTitle.equals(this.newTitle) || this.newTitle.isBlank()) {
			return true;
		}
		return false;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		this.term.setTitle(this.newTitle);
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// After undo the title equals oldTitle, so redo writes the new title again; otherwise it
		// does nothing.
		if (this.term.getTitle().equals(this.oldTitle)) {
	        this.execute(monitor,info);
		}
		return Status.OK_STATUS;
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// The old title is restored only while the new title is still in place.
		if (this.term.getTitle().equals(this.newTitle)) {
	        this.term.setTitle(this.oldTitle);
		}
		return Status.OK_STATUS;
	}

}
