/*
 * Checks DeltaChangeListener, which watches a GraphModel and sends local changes to the server as
 * textual delta operations through a NetworkService. A recording subclass collects the operation
 * strings instead of sending them, under the user "ann", whose name becomes LastUser. The first
 * test expects the exact operations, in order, for adding, editing and removing a branch with its
 * vertex and link. The second test expects that elements a DeltaApplier applies in update mode,
 * given the listener's excluded-element set, produce no outgoing operations.
 */
package cmcm.application.dl.calculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cmcm.application.TestFx;
import cmcm.application.dl.DeltaRepresentation;
import cmcm.application.dl.applier.DeltaApplier;
import cmcm.application.editor.model.graph.GraphModel;
import cmcm.application.editor.model.graph.layout.UndirectedLink;
import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;
import cmcm.application.network.NetworkService;
import cmcm.application.network.shared.messages.dto.User;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javafx.scene.paint.Color;

import org.eclipse.gef.geometry.planar.Rectangle;
import org.junit.jupiter.api.Test;

/**
 * Turning model changes into delta operations for the server.
 */
class DeltaChangeListenerTest {

	/** Records the micro versions instead of sending them. */
	private static class Recording extends NetworkService {
		/**
		 * Operation strings in the order they reached requestApplyMicroVersion, accumulated across
		 * calls; the test clears the list between phases.
		 */
		final List<String> sent = new ArrayList<>();

		Recording() {
			// The server URI is passed to the parent constructor, and requestApplyMicroVersion is
			// overridden below, so these tests record operations rather than send them.
			super(TestFx.serverURI());
			// This user's name supplies the LastUser value in every expected operation.
			setUser(new User(UUID.randomUUID(), "ann"));
		}

		@Override
		public void requestApplyMicroVersion(DeltaRepresentation delta) {
			sent.addAll(delta.getOperationList());
		}
	}

	@Test
	void sendsCreateChangeAndDeleteOperations() {
		Vertex rootV = new Vertex(new Root("Main"));
		GraphModel gm = new GraphModel();
		// The root vertex is added before the listener exists, so no create operation for it is
		// expected.
		gm.addChildElement(rootV);
		DeltaChangeListener listener = new DeltaChangeListener(gm);
		Recording network = new Recording();
		listener.setNetworkService(network);

		Branch branch = new Branch("Idea", Color.RED);
		Vertex v = new Vertex(branch);
		v.setGeometrics(new Rectangle(1, 2, 3, 4));
		UndirectedLink link = new UndirectedLink(branch);
		link.connect(rootV, v);
		// Adding the vertex is expected to emit the branch's create before the vertex's create,
		// and the link follows. Rectangle(1, 2, 3, 4) is x, y, width, height, yet the operation
		// lists Height 4.0 before Width 3.0.
		gm.addChildElement(v);
		gm.addChildElement(link);
		assertEquals(List.of(branch.getUuid() + "=createBranch(Title Idea,Color 0xff0000ff,LastUser ann);",
				v.getUuid() + "=createVertex(Term " + branch.getUuid() + ",X 1.0,Y 2.0,Height 4.0,Width 3.0,LastUser ann);",
				link.getUuid() + "=createLink(Branch " + branch.getUuid() + ",Source " + rootV.getUuid() + ",Target "
						+ v.getUuid() + ",LastUser ann);"),
				network.sent);
		// Sending also stamps the local user onto the vertex itself.
		assertEquals("ann", v.getLastUser());

		network.sent.clear();
		// Local edits produce changeTerm and changeVertex verbs, not the plain change the applier
		// receives, and each carries only the attribute that changed.
		rootV.getModelElement().setTitle("Topic");
		branch.setColor(Color.BLUE);
		// The expected list has a single changeVertex carrying the rectangle's values, so the
		// later setX(99) adds no operation of its own.
		v.setGeometrics(new Rectangle(10, 20, 100, 40));
		v.setX(99);
		// Removing the link and then the vertex is expected to yield three deletes: the link, the
		// vertex, and then the branch term that goes with the vertex.
		gm.removeChildElement(link);
		gm.removeChildElement(v);
		assertEquals(List.of(rootV.getModelElement().getUuid() + ".changeTerm(Title Topic,LastUser ann);",
				branch.getUuid() + ".changeTerm(Color 0x0000ffff,LastUser ann);",
				v.getUuid() + ".changeVertex(X 10.0,Y 20.0,Height 40.0,Width 100.0,LastUser ann);",
				link.getUuid() + ".delete();", v.getUuid() + ".delete();", branch.getUuid() + ".delete();"),
				network.sent);
		assertEquals("ann", rootV.getModelElement().getLastUser());
	}

	@Test
	void ignoresWhatTheApplierAppliesInUpdateMode() {
		GraphModel gm = new GraphModel();
		DeltaChangeListener listener = new DeltaChangeListener(gm);
		Recording network = new Recording();
		listener.setNetworkService(network);
		UUID root = UUID.randomUUID(), rootV = UUID.randomUUID(), branch = UUID.randomUUID(), branchV = UUID.randomUUID(),
				ref = UUID.randomUUID();
		DeltaRepresentation dr = new DeltaRepresentation();
		dr.setOperationList(new ArrayList<>(List.of(root + "=createRoot(Title R,Color 0xadd8e6ff,LastUser bob);",
				rootV + "=createVertex(Term " + root + ",X 1.0,Y 2.0,Height 0.0,Width 0.0,LastUser bob);",
				branch + "=createBranch(Title B,Color 0xff0000ff,LastUser bob);",
				branchV + "=createVertex(Term " + branch + ",X 5.0,Y 6.0,Height 0.0,Width 0.0,LastUser bob);",
				ref + "=createCrossReference(Name n,Color 0x0000ffff,Bidirectional false,LastUser bob);",
				branch + ".change(Title B2,LastUser bob);", branchV + ".change(X 9.0,Y 9.0,LastUser bob);")));
		DeltaApplier applier = new DeltaApplier(gm);
		// Update mode is handed the listener's excluded set so the listener can pass over what the
		// applier touches. Afterwards the set is expected to be empty again, and the elements keep
		// bob rather than ann as last user.
		applier.startUpdateMode(listener.getExcludedElements());
		applier.applyDelta(dr);

		assertEquals(List.of(), network.sent, "applied remote operations are not sent back");
		assertTrue(listener.getExcludedElements().isEmpty());
		assertEquals("bob", gm.getElementByID(root).getLastUser());
	}
}
