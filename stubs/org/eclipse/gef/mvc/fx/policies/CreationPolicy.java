/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.policies;

import com.google.common.collect.SetMultimap;

import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.parts.IContentPart;

/**
 * Adds content to a parent part's content; the part for it is created when the operation runs.
 */
public class CreationPolicy extends AbstractPolicy {

	/**
	 * @param content the new content
	 * @param parent the part whose content gets the new content as child
	 * @param anchoreds parts to anchor on the new part; their own content anchorages decide this
	 *            here, so it is not read
	 */
	public void create(Object content, IContentPart<? extends Node> parent,
			SetMultimap<IContentPart<? extends Node>, String> anchoreds) {
		collect(parent, content, true);
	}
}
