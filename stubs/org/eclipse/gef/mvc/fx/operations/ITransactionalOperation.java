/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.operations;

import org.eclipse.core.commands.operations.IUndoableOperation;

/**
 * An undoable operation that tells whether it changes content and whether it changes anything.
 */
public interface ITransactionalOperation extends IUndoableOperation {

	/**
	 * @return true if the operation changes content (and so belongs in the undo history)
	 */
	boolean isContentRelevant();

	/**
	 * @return true if executing the operation would change nothing
	 */
	boolean isNoOp();
}
