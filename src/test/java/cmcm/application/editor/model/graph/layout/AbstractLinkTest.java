/*
 * Tests link connection through DirectedLink and UndirectedLink. A connect with a missing end, the
 * same vertex at both ends, or a pair already joined in either direction must throw and leave the
 * vertices' link lists untouched. A successful connect sets the model-level ends, connecting again
 * moves the link off its old ends, and disconnect removes it from both vertices.
 */
package cmcm.application.editor.model.graph.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.CrossReference;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Connecting links to vertices: the refusals, and what connecting and disconnecting change.
 */
class AbstractLinkTest {

	@Test
	void refusesMissingSelfAndAlreadyConnectedVertices() {
		Vertex a = new Vertex(new Branch("A")), b = new Vertex(new Branch("B"));
		DirectedLink first = new DirectedLink(new CrossReference());
		first.connect(a, b);
		// Each pair is expected to throw: a null at either end, a self loop, the pair already
		// joined by first, and that same pair reversed.
		for (Vertex[] ends : new Vertex[][] { { null, b }, { a, null }, { a, a }, { a, b }, { b, a } }) {
			DirectedLink link = new DirectedLink(new CrossReference());
			assertThrows(IllegalArgumentException.class, () -> link.connect(ends[0], ends[1]));
			assertFalse(a.getIncomingLinks().contains(link) || a.getOutgoingLinks().contains(link));
		}
		// After all the refused attempts, only first is attached to the two vertices.
		assertEquals(List.of(first), a.getOutgoingLinks());
		assertEquals(List.of(first), b.getIncomingLinks());
	}

	@Test
	void connectingSetsModelEndsAndReconnectingOrDisconnectingDetaches() {
		Vertex root = new Vertex(new Root("R")), a = new Vertex(new Branch("A")), b = new Vertex(new Branch("B"));
		// The branch passed at construction is replaced: once connected, the link's model element
		// is the target vertex's branch, and that branch's super term becomes the root term.
		UndirectedLink link = new UndirectedLink(new Branch("unused"));
		link.connect(root, a);
		assertSame(a.getModelElement(), link.getModelElement());
		assertSame(root.getModelElement(), ((Branch) a.getModelElement()).getSuperTerm());

		CrossReference ref = new CrossReference();
		DirectedLink cross = new DirectedLink(ref);
		Vertex other = new Vertex(new Root("O"));
		// The target here is a Root vertex, so the connect succeeds but the cross reference's
		// source stays unset.
		cross.connect(a, other);
		assertEquals(null, ref.getSource(), "a root end leaves the cross reference's branches unset");
		// Connecting again moves the link to a and b; both ends are now branches, so the source
		// and target are set.
		cross.connect(a, b);
		assertSame(a.getModelElement(), ref.getSource());
		assertSame(b.getModelElement(), ref.getTarget());
		assertFalse(other.getIncomingLinks().contains(cross), "reconnecting detaches the old end");
		// A directed link makes the two vertices report each other as connected in both
		// directions.
		assertTrue(a.isConnectedWith(b) && b.isConnectedWith(a));

		cross.disconnect();
		assertFalse(a.getOutgoingLinks().contains(cross));
		assertFalse(b.getIncomingLinks().contains(cross));
		assertFalse(a.isConnectedWith(b));
	}
}
