/*
 * Wraps a rename of a cross-reference as an undoable operation. The constructor keeps the current
 * name for undo, and execute sets the new one. Undo and redo compare the current name with the
 * expected one before writing, so a name changed by something else in between is not overwritten.
 */
package cmcm.application.editor.controller.operations.mindmap;

import cmcm.application.editor.model.graph.metamodel.mindmap.CrossReference;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.mvc.fx.operations.ITransactionalOperation;

public class SetCrossReferenceNameOperation extends AbstractOperation implements ITransactionalOperation {

    private final CrossReference crossRef;
    private final String oldName;
    private final String newName;

    public SetCrossReferenceNameOperation(CrossReference crossRef, String newName) {
        super("Change name");
        this.crossRef = crossRef;
        // Undo restores the name held at construction time, not the name at execute time.
        this.oldName = crossRef.getName();
        this.newName = newName;
    }

    @Override
    public boolean isContentRelevant() {
        return true;
    }

    @Override
    public boolean isNoOp() {
        // String equality is case-sensitive, so "Topic" to "topic" still counts as a real change.
        return this.oldName.equals(this.newName);
    }

    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        this.crossRef.setName(this.newName);
        return Status.OK_STATUS;
    }

    @Override
    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Redo reapplies the new name only when the name is back at the old value, as it is right
        // after undo.
        if (this.crossRef.getName().equals(this.oldName)) {
            this.execute(monitor, info);
        }
        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Example: "A" renamed to "B"; undo writes "A" only while the name is still "B".
        if (this.crossRef.getName().equals(this.newName)) {
            this.crossRef.setName(this.oldName);
        }
        return Status.OK_STATUS;
    }

}
