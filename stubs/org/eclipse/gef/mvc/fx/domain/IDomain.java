/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.domain;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.operations.ITransactionalOperation;

/**
 * Holds the viewers of an editor and runs their operations.
 */
public interface IDomain extends IAdaptable {

	/**
	 * The role under which the content viewer is registered on the domain.
	 */
	String CONTENT_VIEWER_ROLE = "contentViewer";

	/**
	 * Runs the operation; no-ops are skipped.
	 *
	 * @param operation the operation to run
	 * @param monitor a progress monitor, or null
	 * @throws ExecutionException if the operation fails
	 */
	void execute(ITransactionalOperation operation, IProgressMonitor monitor) throws ExecutionException;
}
