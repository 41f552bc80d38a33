/*
 * Feeds batches of textual operations to a DeltaApplier over a fresh GraphModel, then looks the
 * results up by identifier. The first test expects creates to build terms, vertices and links
 * wired to each other. It expects changes to update only the attributes they name plus the last
 * user, and deletes to remove elements, while operations on unknown identifiers are passed over.
 * The later tests cover order: a vertex or link that arrives before its model element, or before
 * one of its end vertices, is expected to wait and be created once the missing element arrives, in
 * the same batch or a later one.
 */
package cmcm.application.dl.applier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cmcm.application.dl.DeltaRepresentation;
import cmcm.application.editor.model.graph.GraphModel;
import cmcm.application.editor.model.graph.layout.DirectedLink;
import cmcm.application.editor.model.graph.layout.UndirectedLink;
import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.CrossReference;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

/**
 * Applying received delta operations to a graph model.
 */
class DeltaApplierTest {

	/**
	 * Puts the operations into an ArrayList in the given order, so the representation holds a
	 * resizable list rather than the fixed-size view that Arrays.asList returns.
	 */
	private static DeltaRepresentation delta(String... operations) {
		DeltaRepresentation dr = new DeltaRepresentation();
		dr.setOperationList(new ArrayList<>(Arrays.asList(operations)));
		return dr;
	}

	/**
	 * Builds a createVertex operation for the given term. Only X varies; Y, Height and Width are
	 * fixed at 20, 30 and 40, and the last user is ann. For example, x = 10 is written as "X
	 * 10.0".
	 */
	private static String vertex(UUID id, UUID term, double x) {
		return id + "=createVertex(Term " + term + ",X " + x + ",Y 20.0,Height 30.0,Width 40.0,LastUser ann);";
	}

	@Test
	void createsChangesAndDeletesElements() {
		// Each term has its own vertex identifier, separate from the term's. The link carries
		// branch one, and refLink is the layout link of the cross reference.
		UUID root = UUID.randomUUID(), rootV = UUID.randomUUID(), one = UUID.randomUUID(), oneV = UUID.randomUUID(),
				link = UUID.randomUUID(), two = UUID.randomUUID(), twoV = UUID.randomUUID(), ref = UUID.randomUUID(),
				refLink = UUID.randomUUID();
		GraphModel gm = new GraphModel();
		DeltaApplier applier = new DeltaApplier(gm);
		// The last operation is a vertex whose term never arrives and which has no LastUser. The
		// batch still completes, and that vertex is not among the nine created elements counted
		// below.
		applier.applyDelta(delta(root + "=createRoot(Title Main,Color 0xadd8e6ff,LastUser ann);",
				vertex(rootV, root, 10), one + "=createBranch(Title One,Color 0xff0000ff,LastUser ann);",
				vertex(oneV, one, 100), link + "=createLink(Branch " + one + ",Source " + rootV + ",Target " + oneV
						+ ",LastUser ann);",
				two + "=createBranch(Title Two,Color 0xff0000ff,LastUser ann);", vertex(twoV, two, 200),
				ref + "=createCrossReference(Name rel,Color 0x0000ffff,Bidirectional true,LastUser ann);",
				refLink + "=createDirectedLink(CrossReference " + ref + ",Source " + oneV + ",Target " + twoV
						+ ",LastUser ann);",
				UUID.randomUUID() + "=createVertex(Term " + UUID.randomUUID() + ",X 1.0,Y 1.0,Height 1.0,Width 1.0);"));

		Vertex rootVertex = (Vertex) gm.getElementByID(rootV), oneVertex = (Vertex) gm.getElementByID(oneV);
		Root rootTerm = (Root) gm.getElementByID(root);
		assertSame(rootTerm, rootVertex.getModelElement());
		assertEquals("Main", rootTerm.getTitle());
		// The attribute text "10.0" is read back as the double 10.
		assertEquals(10, rootVertex.getGeometrics().getX());
		assertEquals("ann", oneVertex.getLastUser());
		UndirectedLink branchLink = (UndirectedLink) gm.getElementByID(link);
		assertSame(rootVertex, branchLink.getSource());
		assertSame(oneVertex, branchLink.getTarget());
		assertTrue(rootVertex.getOutgoingLinks().contains(branchLink));
		// Linking the root's vertex to branch one's vertex also makes the root term the branch's
		// super term.
		assertSame(rootTerm, ((Branch) gm.getElementByID(one)).getSuperTerm());
		DirectedLink crossLink = (DirectedLink) gm.getElementByID(refLink);
		CrossReference crossRef = (CrossReference) gm.getElementByID(ref);
		assertSame(crossRef, crossLink.getModelElement());
		assertTrue(crossRef.isBidirectional());
		// The directed link runs from oneV to twoV, so the cross reference's target becomes the
		// model element of the target vertex, term two.
		assertSame(gm.getElementByID(two), crossRef.getTarget());
		assertEquals(9, applier.getAllCreatedElements().size());

		// The two changes to ref in one batch each carry a single attribute and must not reset
		// each other. The change and delete on random identifiers are expected to be passed over.
		applier.applyDelta(delta(oneV + ".change(X 5.0,Y 6.0,Height 7.0,Width 8.0,LastUser bob);",
				one + ".change(Title Uno,LastUser bob);", two + ".change(Color 0x00ff00ff,LastUser bob);",
				ref + ".change(Name rel2,LastUser bob);", ref + ".change(Bidirectional false,LastUser bob);",
				refLink + ".delete();", UUID.randomUUID() + ".change(Title Nobody);", UUID.randomUUID() + ".delete();"));
		assertEquals(5, oneVertex.getGeometrics().getX());
		assertEquals(6, oneVertex.getGeometrics().getY());
		assertEquals(8, oneVertex.getGeometrics().getWidth());
		assertEquals("bob", oneVertex.getLastUser());
		assertEquals("Uno", ((Branch) gm.getElementByID(one)).getTitle());
		// The colour text 0x00ff00ff is expected to come out as Color.LIME.
		assertEquals(Color.LIME, ((Branch) gm.getElementByID(two)).getColor());
		assertEquals("rel2", crossRef.getName());
		assertFalse(crossRef.isBidirectional());
		// The deleted link is gone from the model and from its source vertex's outgoing links. The
		// count stays at one because the delete of an unknown identifier does not count.
		assertNull(gm.getElementByID(refLink));
		assertFalse(oneVertex.getOutgoingLinks().contains(crossLink));
		assertEquals(1, applier.getAllDeletedElements().size());
	}

	@Test
	void defersLayoutElementsUntilTheirModelElementArrives() {
		UUID branch = UUID.randomUUID(), branchV = UUID.randomUUID(), ref = UUID.randomUUID(),
				refLink = UUID.randomUUID(), other = UUID.randomUUID(), otherV = UUID.randomUUID();
		GraphModel gm = new GraphModel();
		DeltaApplier applier = new DeltaApplier(gm);
		// The vertex for branch is sent before the createBranch it refers to, so it can only be
		// built once that term arrives later in the same batch. The pair for other comes in the
		// normal order.
		applier.applyDelta(delta(vertex(branchV, branch, 50), branch + "=createBranch(Title Late,Color 0xff0000ff);",
				other + "=createBranch(Title Other,Color 0xff0000ff);", vertex(otherV, other, 90)));
		Vertex late = (Vertex) gm.getElementByID(branchV);
		assertInstanceOf(Vertex.class, late, "vertex created once its term arrived");
		assertSame(gm.getElementByID(branch), late.getModelElement());
		assertEquals(50, late.getGeometrics().getX());

		// A second call on the same applier sends a directed link before its cross reference. Its
		// end vertices already exist from the first batch.
		applier.applyDelta(delta(refLink + "=createDirectedLink(CrossReference " + ref + ",Source " + branchV
				+ ",Target " + otherV + ");", ref + "=createCrossReference(Name n,Color 0x0000ffff,Bidirectional false);"));
		DirectedLink link = (DirectedLink) gm.getElementByID(refLink);
		assertSame(gm.getElementByID(ref), link.getModelElement());
		assertSame(late, link.getSource());
	}

	@Test
	void readsEachAttributeByItsOwnNameAndKeepsTheRootFromBlack() {
		UUID root = UUID.randomUUID(), rootV = UUID.randomUUID(), one = UUID.randomUUID();
		GraphModel gm = new GraphModel();
		// Each attribute must be read under its own name: the branch's colour comes from Color,
		// and the vertex's last user comes from LastUser. The final operation tries to turn the
		// root's colour to 0x000000ff.
		new DeltaApplier(gm).applyDelta(delta(root + "=createRoot(Title Root,Color 0xadd8e6ff,LastUser Xavier);",
				vertex(rootV, root, 10), one + "=createBranch(Title Colorful,Color 0xff0000ff,LastUser Xavier);",
				rootV + ".change(X 5.0,Y 6.0,Height 7.0,Width 8.0,LastUser Xavier);",
				root + ".change(Color 0x000000ff,LastUser Xavier);"));
		assertEquals(Color.RED, ((Branch) gm.getElementByID(one)).getColor());
		assertEquals("Xavier", gm.getElementByID(rootV).getLastUser());
		// The test expects the root to keep its light blue after the change to 0x000000ff.
		assertEquals(Color.LIGHTBLUE, ((Root) gm.getElementByID(root)).getColor());
	}

	@Test
	void linksWaitForDeferredVerticesAndEmptyReferencesStopNothing() {
		UUID root = UUID.randomUUID(), rootV = UUID.randomUUID(), leaf = UUID.randomUUID(), leafV = UUID.randomUUID(),
				link = UUID.randomUUID();
		GraphModel gm = new GraphModel();
		// The first vertex names an empty Term, which must not block the later operations. The
		// leaf's vertex precedes the leaf term, and the link must still attach to that vertex once
		// it has been created from its waiting state.
		new DeltaApplier(gm).applyDelta(delta(UUID.randomUUID() + "=createVertex(Term ,X 1.0,Y 1.0,Height 1.0,Width 1.0);",
				root + "=createRoot(Title R,Color 0xadd8e6ff);", vertex(rootV, root, 10), vertex(leafV, leaf, 50),
				leaf + "=createBranch(Title Leaf,Color 0xff0000ff);",
				link + "=createLink(Branch " + leaf + ",Source " + rootV + ",Target " + leafV + ");"));
		UndirectedLink branchLink = (UndirectedLink) gm.getElementByID(link);
		assertSame(gm.getElementByID(rootV), branchLink.getSource());
		assertSame(gm.getElementByID(leafV), branchLink.getTarget());
	}
}
