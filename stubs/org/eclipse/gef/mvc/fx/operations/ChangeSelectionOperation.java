/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.operations;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.mvc.fx.models.SelectionModel;
import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * Replaces the selection of a viewer.
 */
public class ChangeSelectionOperation extends AbstractOperation implements ITransactionalOperation {

	private final SelectionModel selectionModel;
	private final List<IContentPart<? extends Node>> oldSelection;
	private final List<IContentPart<? extends Node>> newSelection;

	/**
	 * @param viewer the viewer whose selection changes
	 * @param newSelection the parts to select
	 */
	public ChangeSelectionOperation(IViewer viewer, List<? extends IContentPart<? extends Node>> newSelection) {
		super("Change selection");
		this.selectionModel = viewer.getAdapter(SelectionModel.class);
		this.oldSelection = new ArrayList<>(selectionModel.getSelectionUnmodifiable());
		this.newSelection = new ArrayList<>(newSelection);
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		selectionModel.setSelection(newSelection);
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
		return execute(monitor, info);
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
		selectionModel.setSelection(oldSelection);
		return Status.OK_STATUS;
	}

	@Override
	public boolean isContentRelevant() {
		return false;
	}

	@Override
	public boolean isNoOp() {
		return oldSelection.equals(newSelection);
	}
}
