/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.policies;

import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.parts.IContentPart;

/**
 * Removes a part's content from its parent's content; the part goes when the operation runs.
 */
public class DeletionPolicy extends AbstractPolicy {

	/**
	 * @param part the part to delete with its content
	 */
	public void delete(IContentPart<? extends Node> part) {
		collect((IContentPart<? extends Node>) part.getParent(), part.getContent(), false);
	}
}
