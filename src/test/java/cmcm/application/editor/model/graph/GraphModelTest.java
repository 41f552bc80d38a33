/*
 * Tests GraphModel's element bookkeeping and the property change events it fires. Adding a vertex
 * registers its model element first, firing modelAdd before elementAdd, and makes both findable by
 * UUID. A vertex with no model element, or one already present, is refused. Removal cascades:
 * removing a vertex removes its term, removing a link leaves the branch in place, and removing a
 * branch removes both its vertex and its link.
 */
package cmcm.application.editor.model.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cmcm.application.editor.model.graph.layout.UndirectedLink;
import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Adding and removing layout and model elements, with the events the delta listener relies on.
 */
class GraphModelTest {

	@Test
	void addsModelElementBeforeItsLayoutElementAndRefusesDuplicates() {
		GraphModel gm = new GraphModel();
		List<String> events = new ArrayList<>();
		// Records only the event names, in the order they fire.
		gm.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
		// A vertex without a model element is refused and leaves the model empty.
		assertFalse(gm.addChildElement(new Vertex(null)));
		assertTrue(gm.isEmpty());

		Vertex v = new Vertex(new Root("R"));
		assertTrue(gm.addChildElement(v));
		assertFalse(gm.addChildElement(v));
		assertEquals(List.of("modelAdd", "elementAdd"), events);
		assertSame(v, gm.getElementByID(v.getUuid()));
		assertSame(v.getModelElement(), gm.getElementByID(v.getModelElement().getUuid()));

		// A listener registered after the vertex was added still hears the term's own title
		// change, under the property name TermTitle.
		List<String> existing = new ArrayList<>();
		gm.addPropertyChangeListener(e -> existing.add(e.getPropertyName()));
		v.getModelElement().setTitle("Main");
		assertEquals(List.of("TermTitle"), existing, "listener reaches elements already in the model");
	}

	@Test
	void removesLayoutWithModelElementAndModelWithAllItsLayoutElements() {
		GraphModel gm = new GraphModel();
		Vertex root = new Vertex(new Root("R")), leaf = new Vertex(new Branch("B"));
		UndirectedLink link = new UndirectedLink((Branch) leaf.getModelElement());
		link.connect(root, leaf);
		gm.addChildElement(root);
		gm.addChildElement(leaf);
		gm.addChildElement(link);
		List<String> events = new ArrayList<>();
		gm.addPropertyChangeListener(e -> {
			// Keeps only events fired by the model itself, with the removed element's class
			// appended, so the terms' own events are left out.
			if (e.getSource() == gm) {
				events.add(e.getPropertyName() + (e.getOldValue() == null ? "" : ":" + e.getOldValue().getClass().getSimpleName()));
			}
		});

		// Removing the root vertex fires elementRemove before modelRemove and takes the Root term
		// along. A second removal returns false.
		assertTrue(gm.removeElement(root));
		assertEquals(List.of("elementRemove:Vertex", "modelRemove:Root"), events);
		assertNull(gm.getElementByID(root.getModelElement().getUuid()));
		assertFalse(gm.removeElement(root));

		events.clear();
		assertTrue(gm.removeElement(link));
		assertEquals(List.of("elementRemove:UndirectedLink"), events);
		assertSame(leaf.getModelElement(), gm.getElementByID(leaf.getModelElement().getUuid()), "the branch stays with its vertex");

		// The link is added again so that removing the branch has both a vertex and a link to take
		// with it.
		gm.addChildElement(link);
		gm.removeElement(leaf.getModelElement());
		assertTrue(gm.isEmpty(), "the branch goes with its vertex and its link");
	}
}
