/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx.parts;

import java.util.List;
import java.util.Map;

import javafx.scene.Node;

/**
 * Creates parts that show feedback on other parts.
 */
public interface IFeedbackPartFactory {

	/**
	 * @param targets the parts that get feedback
	 * @param contextMap further context, may be empty
	 * @return the new feedback parts
	 */
	List<IVisualPart<? extends Node>> createFeedbackParts(List<? extends IVisualPart<? extends Node>> targets,
			Map<Object, Object> contextMap);
}
