/*
 * Chooses the controller part for each piece of content by its runtime type and has the Guice
 * injector build it. A GraphModel becomes the root GraphModelPart and any Vertex becomes a
 * MindmapTermPart. A link becomes a directed or an undirected link part.
 */
package cmcm.application.editor.controller.graph.mindmap;

import cmcm.application.editor.controller.graph.GraphModelPart;
import cmcm.application.editor.model.graph.GraphModel;
import cmcm.application.editor.model.graph.layout.AbstractLink;
import cmcm.application.editor.model.graph.layout.DirectedLink;
import cmcm.application.editor.model.graph.layout.Vertex;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Map;

import javafx.scene.Node;

import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.parts.IContentPartFactory;

/**
 * dependency injection for the creation of all parts required for the Mindmap.
 *
 */
public class MindmapPartsFactory implements IContentPartFactory {

	/**
	 * Set by Guice field injection; every part is obtained through it rather than created with
	 * new.
	 */
	@Inject
	private Injector injector;

	@Override
	public IContentPart<? extends Node> createContentPart(Object content, Map<Object, Object> contextMap) {
		// Null content and unsupported types both end in an IllegalArgumentException.
		if (content == null) {
			throw new IllegalArgumentException("Content must not be null!");
		} else if (content instanceof GraphModel) {
			return injector.getInstance(GraphModelPart.class);
		} else if (content instanceof Vertex) {
			return injector.getInstance(MindmapTermPart.class);
		} else if (content instanceof AbstractLink) {
			// DirectedLink is tested inside the AbstractLink case; every other AbstractLink, not
			// only UndirectedLink, gets a MindmapUndirectedLinkPart.
			if (content instanceof DirectedLink) {
				return injector.getInstance(MindmapDirectedLinkPart.class);
			} else {
				return injector.getInstance(MindmapUndirectedLinkPart.class);
			}
		} else {
			throw new IllegalArgumentException("Content class: " + content.getClass() + " needs to extend AbstractGraphElement");
		}
	}
}
