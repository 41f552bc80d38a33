/*
 * Wraps a change of a cross-reference's color as an undoable operation. The color current at
 * construction becomes the undo target and the given color the execute target. isContentRelevant
 * returning true marks the change as one that alters model content. Undo and redo first compare
 * the current color with the value they expect, and do nothing on a mismatch.
 */
package cmcm.application.editor.controller.operations.mindmap;

import cmcm.application.editor.model.graph.metamodel.mindmap.CrossReference;

import javafx.scene.paint.Color;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.mvc.fx.operations.ITransactionalOperation;

public class SetCrossReferenceColorOperation extends AbstractOperation implements ITransactionalOperation {

    private final CrossReference cr;
    private final Color oldColor;
    private final Color newColor;

    public SetCrossReferenceColorOperation(CrossReference cr, Color newColor) {
        super("Change color");
        this.cr = cr;
        // Snapshot taken now: undo returns to this color even if the color changed between
        // construction and execute.
        this.oldColor = cr.getColor();
        this.newColor = newColor;
    }

    @Override
    public boolean isContentRelevant() {
        return true;
    }

    @Override
    public boolean isNoOp() {
        // JavaFX colors compare by component values, so passing the color the cross-reference
        // already has makes the operation empty.
        return this.newColor.equals(this.oldColor);
    }

    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        this.cr.setColor(this.newColor);
        return Status.OK_STATUS;
    }

    @Override
    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Example: old red, new blue. After undo the color is red, so redo sets blue; if the color
        // was set to green in between, redo keeps green.
        if (this.cr.getColor().equals(this.oldColor)) {
            this.execute(monitor, info);
        }
        return Status.OK_STATUS;
    }

    @Override
    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Undo restores the old color only while the new color is still in place.
        if (this.cr.getColor().equals(this.newColor)) {
            this.cr.setColor(this.oldColor);
        }
        return Status.OK_STATUS;
    }

}
