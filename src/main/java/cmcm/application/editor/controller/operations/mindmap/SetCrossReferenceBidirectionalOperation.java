/*
 * Wraps a change of a cross-reference's bidirectional flag as an undoable GEF operation. The
 * constructor reads the current flag as the value undo returns to, and execute writes the
 * requested one. Undo and redo act only when the flag still holds the value the previous step
 * left, so a flag changed elsewhere in between is left as it is.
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

public class SetCrossReferenceBidirectionalOperation extends AbstractOperation implements ITransactionalOperation {

    private final CrossReference crossRef;
    private final boolean oldValue;
    private final boolean newValue;

    public SetCrossReferenceBidirectionalOperation(CrossReference crossRef, boolean newValue) {
        super("Change Bidirectionality");
        this.crossRef = crossRef;
        // The old value is read here, so undo restores the flag as it was when the operation was
        // built, not when it ran.
        this.oldValue = crossRef.isBidirectional();
        this.newValue = newValue;
    }

    @Override
    public boolean isContentRelevant() {
        return true;
    }

    @Override
    public boolean isNoOp() {
        // Asking for the value the flag already has counts as an empty change.
        if (oldValue == newValue) {
            return true;
        }
        return false;
    }

    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        this.crossRef.setBidirectional(this.newValue);
        return Status.OK_STATUS;
    }

    @Override
    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // After an undo the flag equals oldValue, so redo applies newValue again and returns
        // execute's status; in any other state it returns OK without touching the flag.
        if (this.crossRef.isBidirectional() == this.oldValue) {
            return this.execute(monitor, info);
        }
        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        if (this.crossRef.isBidirectional() == this.newValue) {
            this.crossRef.setBidirectional(this.oldValue);
        }
        return Status.OK_STATUS;
    }

}
