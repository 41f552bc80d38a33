/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.domain;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.DefaultOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.common.adapt.AdapterMaps;
import org.eclipse.gef.mvc.fx.operations.ITransactionalOperation;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * A domain that records content-relevant operations in an operation history, under its own undo
 * context, so they can be undone and redone.
 */
public class HistoricizingDomain implements IDomain {

	private final Map<AdapterKey<?>, Object> adapters = new LinkedHashMap<>();
	private final IOperationHistory operationHistory = new DefaultOperationHistory();
	private final IUndoContext undoContext = new ObjectUndoContext(this);

	@Inject
	void injectAdapters(Injector injector) {
		AdapterMaps.injectAdapters(injector, this);
	}

	@Override
	public Map<AdapterKey<?>, Object> getAdapters() {
		return adapters;
	}

	/**
	 * Activates the viewers of this domain.
	 */
	public void activate() {
		for (Object adapter : adapters.values()) {
			if (adapter instanceof IViewer) {
				((IViewer) adapter).activate();
			}
		}
	}

	/**
	 * Operations that change no content (e.g. a selection change) run without entering the
	 * history, so undo and redo only concern content.
	 */
	@Override
	public void execute(ITransactionalOperation operation, IProgressMonitor monitor) throws ExecutionException {
		if (operation.isNoOp()) {
			return;
		}
		if (!operation.isContentRelevant()) {
			operation.execute(monitor, null);
			return;
		}
		operation.addContext(undoContext);
		operationHistory.execute(operation, monitor, null);
	}

	/**
	 * @return the history of the executed operations
	 */
	public IOperationHistory getOperationHistory() {
		return operationHistory;
	}

	/**
	 * @return the undo context of this domain's operations
	 */
	public IUndoContext getUndoContext() {
		return undoContext;
	}
}
