/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.handlers;

import javafx.scene.Node;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.mvc.fx.operations.ITransactionalOperation;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.policies.AbstractPolicy;

/**
 * A handler adapted to a host part, which runs the transactions of policies.
 */
public abstract class AbstractHandler extends IAdaptable.Bound.Impl<IVisualPart<? extends Node>> {

	/**
	 * @return the part this handler is registered on
	 */
	public IVisualPart<? extends Node> getHost() {
		return getAdaptable();
	}

	/**
	 * Starts a transaction of the policy.
	 *
	 * @param policy the policy
	 */
	protected void init(AbstractPolicy policy) {
		policy.init();
	}

	/**
	 * Ends the transaction of the policy and executes its operation on the domain.
	 *
	 * @param policy the policy
	 */
	protected void commit(AbstractPolicy policy) {
		ITransactionalOperation operation = policy.commit();
		if (operation == null) {
			return;
		}
		try {
			getHost().getRoot().getViewer().getDomain().execute(operation, null);
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}
}
