/*
 * Builds GraphModels for the editor: an empty one, one with only a root vertex, and a sample
 * mindmap of a root, six branch vertices each joined to it by an UndirectedLink, and one more
 * branch hung off the last.
 */
package cmcm.application.editor.model.graph;

import cmcm.application.editor.model.graph.layout.UndirectedLink;
import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;

import javafx.scene.paint.Color;

import org.eclipse.gef.geometry.planar.Rectangle;

/**
 * This factory creates an example GraphModel
 */
public class GraphModelExampleFactory {
	public GraphModel createMindmapExample() {
		return createMindmapExample(new GraphModel("MindmapExample"));
	}

	public GraphModel createEmptyExample() {
		return new GraphModel("EmptyExample");
	}

	public GraphModel createNewMindmapExample() {
		GraphModel gm = new GraphModel("MindmapExample");
		Vertex rootVertex = new Vertex(new Root("Root"));
		rootVertex.setGeometrics(new Rectangle(350, 250, 0, 0));
		gm.addChildElement(rootVertex);
		return gm;
	}

	private GraphModel createMindmapExample(GraphModel gm) {
		final int AMOUNT_OF_BRANCHES = 6;
		final Color BRANCH_COLOR_1 = Color.ORANGE;
		final Color BRANCH_COLOR_2 = Color.RED;

		Vertex rootVertex = new Vertex(new Root("MainTopic"));
		rootVertex.setGeometrics(new Rectangle(350, 250, 0, 0));
		gm.addChildElement(rootVertex);
		Vertex vertex = null;
		UndirectedLink link = null;
		Color c = BRANCH_COLOR_1;

		int x = 150;
		int y = 0;
		// Branches 0 to 2 form an orange column at x 150 and branches 3 to 5 a red column at x
		// 550, with y reset at i=3; for example, i=4 gives y=1, so its rectangle sits at (550,
		// 250).
		for (int i = 0; i < AMOUNT_OF_BRANCHES; i++, y++) {
			if (i == 3) {
				x = 550;
				y = 0;
				c = BRANCH_COLOR_2;
			}
			vertex = new Vertex(new Branch("Term " + i, c));
			vertex.setGeometrics(new Rectangle(x, 150 + y * 100, 0, 0));
			gm.addChildElement(vertex);
			link = new UndirectedLink((Branch) vertex.getModelElement());
			// connect makes the root's term this branch's super term, and addChildElement below
			// adds only the link because its Branch is already in the model.
			link.connect(rootVertex, vertex);
			gm.addChildElement(link);
		}

		Vertex additionVertex = new Vertex(new Branch("Term 5 Addition", c));
		additionVertex.setGeometrics(new Rectangle(700, 400, 0, 0));
		gm.addChildElement(additionVertex);
		link = new UndirectedLink((Branch) additionVertex.getModelElement());
		// vertex still holds "Term 5", so the addition is linked under it.
		link.connect(vertex, additionVertex);
		gm.addChildElement(link);
		return gm;
	}
}
