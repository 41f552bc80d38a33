/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.parts;

import java.util.Map;

import javafx.scene.Node;

/**
 * Creates the content part for a content object.
 */
public interface IContentPartFactory {

	/**
	 * @param content the content object
	 * @param contextMap further context, may be empty
	 * @return a new part for the content
	 */
	IContentPart<? extends Node> createContentPart(Object content, Map<Object, Object> contextMap);
}
