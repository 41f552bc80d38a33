package cmcm.application.dl.applier;

import cmcm.application.dl.DeltaOperation;
import cmcm.application.dl.DeltaOperationUtilities;
import cmcm.application.dl.DeltaRepresentation;
import cmcm.application.editor.model.graph.Element;
import cmcm.application.editor.model.graph.GraphModel;
import cmcm.application.editor.model.graph.layout.AbstractLink;
import cmcm.application.editor.model.graph.layout.DirectedLink;
import cmcm.application.editor.model.graph.layout.LayoutElement;
import cmcm.application.editor.model.graph.layout.UndirectedLink;
import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.editor.model.graph.metamodel.ModelElement;
import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.CrossReference;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;
import cmcm.application.editor.model.graph.metamodel.mindmap.Term;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javafx.scene.paint.Color;

public class DeltaApplier {

	private DeltaRepresentation deltaRepresentation;
	private GraphModel gm;
	private ArrayList<Element> newElements = new ArrayList<Element>();
	private ArrayList<Element> deletedElements = new ArrayList<Element>();

	// list of all delta Operations, which couldn't be applied, because the corresponding modelElement doesn't exist
	private static ArrayList<DeltaOperation> nonModelBasedGraphElements = new ArrayList<DeltaOperation>();

	// while updateMode is true, elements being created/deleted/changed are kept in excludedElements
	private boolean updateMode;
	private ArrayList<Element> excludedElements;

	public DeltaApplier(GraphModel gm) {
		this.gm = gm;
	}

	/**
	 * Operations are applied in list order. A layout element arriving before its model element is
	 * deferred through nonModelBasedGraphElements.
	 */
	public synchronized void applyDelta(DeltaRepresentation deltaRepr) {
		deltaRepresentation = deltaRepr;

		// checkIfNonModelBasedGraphElementsAreBasedOnModelElement appends requeued creates to this
		// same operation list while this loop is running, so it goes by index.
		List<String> operations = deltaRepresentation.getOperationList();
		for (int i = 0; i < operations.size(); i++) {
			String operationAsString = operations.get(i);

			if (DeltaOperationUtilities.isValidDeltaOperationType(operationAsString)) {

				DeltaOperation deltaOp = DeltaOperationUtilities.convertToDeltaOperation(operationAsString);

				System.out.print("\tDA: ");
				DeltaOperationUtilities.printDeltaOperationToConsole(deltaOp);
				// This runs before the operation, so for a create it finds no element yet and does
				// nothing; the new element gets its LastUser at creation instead.
				updateLastUserOfExistingElement(deltaOp);
				applyOperation(deltaOp);
			}
		}
	}

	private void applyOperation(DeltaOperation deltaOp) {
		switch (deltaOp.getOperationType()) {
			case create:
				applyCreate(deltaOp);
				break;
			case delete:
				applyDelete(deltaOp);
				break;
			case change:
				applyChange(deltaOp);
				break;
		}
	}

	private void applyCreate(DeltaOperation deltaOp) {
		Element newElem = null;
		boolean isGraphElement = true;

		String elemType = deltaOp.getModelingArtifact();
		switch (elemType) {
			case "Vertex":
				try {
					newElem = createVertexByDeltaOperation(deltaOp);
				} catch (Exception e) {
					System.out.println("\t\tDA: Creation failed, Exception: " + e.getMessage());
					return;
				}
				break;
			case "Link":
				try {
					newElem = createLinkByDeltaOperation(deltaOp);
				} catch (Exception e) {
					System.out.println("\t\tDA: Creation failed, Exception: " + e.getMessage());
					return;
				}
				break;
			case "DirectedLink":
				try {
					newElem = createDirectedLinkByDeltaOperation(deltaOp);
				} catch (Exception e) {
					System.out.println("\t\tDA: Creation failed, Exception: " + e.getMessage());
					return;
				}
				break;
			case "Branch":
				// Model element creates are not wrapped in try. An invalid or missing Color value
				// from Color.valueOf escapes applyDelta and stops the remaining operations.
				isGraphElement = false;
				newElem = createBranchByDeltaOperation(deltaOp);
				break;
			case "Root":
				isGraphElement = false;
				newElem = createRootByDeltaOperation(deltaOp);
				break;
			case "CrossReference":
				isGraphElement = false;
				newElem = createCrossReferenceByDeltaOperation(deltaOp);
				break;
			default:
				System.out.println("\t\tDA: applyCreate() failed, unknown Element Type");
				return;
		}
		// The element takes the id carried by the operation, so later delete and change operations
		// find it with getElementByID.
		newElem.setUuid(UUID.fromString(deltaOp.getIdentifier()));
        newElem.setLastUser(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "LastUser"));
		System.out.println("\t\tDA: Creation successful, adding to Graph");
		if (isGraphElement) {
			gm.addChildElement((LayoutElement)newElem);
			// links that wait for this vertex are queued again
			checkIfNonModelBasedGraphElementsAreBasedOnModelElement(newElem);
		} else {
			gm.addModelElement((ModelElement) newElem);
			// check, if some of the nonModelBasedGraphElements depend on this modelElement (if yes, queue them again)
			checkIfNonModelBasedGraphElementsAreBasedOnModelElement(newElem);

		}
		// This list and deletedElements grow across all applyDelta calls and are never cleared
		// here.
		newElements.add(newElem);
		// Removing an element that is absent leaves the list unchanged.
		if (updateMode)
			excludedElements.remove(newElem);
	}

	private Vertex createVertexByDeltaOperation(DeltaOperation deltaOp) throws Exception {
		String idOfTerm = DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Term");
		Element elem = null;

		if (!idOfTerm.isEmpty())
			elem = gm.getElementByID(UUID.fromString(idOfTerm));

		if (elem != null) {
			Vertex vertex = new Vertex((Term)elem);
			if (updateMode)
				excludedElements.add(vertex);

			vertex.setX(Double.parseDouble(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "X")));
			vertex.setY(Double.parseDouble(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Y")));
			vertex.setHeight(Double.parseDouble(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Height")));
			vertex.setWidth(Double.parseDouble(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Width")));
			return vertex;
		} else {
			// this means: the vertex is dependent on a ModelElement, which doesn't exist in the graph.
			// we add the deltaOp to nonModelBasedGraphElements, so it can be re-analyzed, when new elements are added
			nonModelBasedGraphElements.add(deltaOp);
			// applyCreate catches this exception and returns, so nothing is added to the graph or
			// to newElements.
			throw new RuntimeException("LayoutElement needs to be based on a ModelElement");
		}
	}

	private Element createLinkByDeltaOperation(DeltaOperation deltaOp) throws Exception {
		String idOfBranch = DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Branch");
		String idOfSource = DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Source");
		String idOfTarget = DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Target");

		Vertex source = null;
		Vertex target = null;
		Branch branch = null;

		// All three ids must be non-empty. If any is empty, branch stays null and the operation is
		// queued as if the branch were missing.
		if (!idOfBranch.isEmpty() && !idOfSource.isEmpty() && !idOfTarget.isEmpty()) {
			// A wrong element type here throws ClassCastException, which applyCreate reports as a
			// failed creation.
			branch = (Branch) gm.getElementByID(UUID.fromString(idOfBranch));
			source = (Vertex) gm.getElementByID(UUID.fromString(idOfSource));
			target = (Vertex) gm.getElementByID(UUID.fromString(idOfTarget));
		}

		if (branch != null) {
			if (source != null && target != null) {
				UndirectedLink link = new UndirectedLink(branch);
				if (updateMode)
					excludedElements.add(link);
				link.connect(source, target);
				return link;
			} else {
				// this means: the link is dependent on vertices, which don't exist in the graph yet.
				// It waits for them like for its branch.
				nonModelBasedGraphElements.add(deltaOp);
				throw new RuntimeException("Link depends on Elements that don't exist");
			}
		} else {
			// this means: the link is dependent on a modelElement (a branch) which doesn't exist in the graph.
			// we add the deltaOp to nonModelBasedGraphElements, so it can be re-analyzed, when new elements are added
			nonModelBasedGraphElements.add(deltaOp);
			throw new RuntimeException("LayoutElement needs to be based on a ModelElement");
		}
	}

	private Element createDirectedLinkByDeltaOperation(DeltaOperation deltaOp) throws Exception {
		String idOfCrossRef = DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "CrossReference");
		String idOfSource = DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Source");
		String idOfTarget = DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Target");

		Vertex source = null;
		Vertex target = null;
		CrossReference crossRef = null;

		if (!idOfCrossRef.isEmpty() && !idOfSource.isEmpty() && !idOfTarget.isEmpty()) {
			crossRef = (CrossReference) gm.getElementByID(UUID.fromString(idOfCrossRef));
			source = (Vertex) gm.getElementByID(UUID.fromString(idOfSource));
			target = (Vertex) gm.getElementByID(UUID.fromString(idOfTarget));
		}

		if (crossRef != null) {
			if (source != null && target != null) {
				DirectedLink directedLink = new DirectedLink(crossRef);
				if (updateMode)
					excludedElements.add(directedLink);
				directedLink.connect(source, target);
				return directedLink;
			} else {
				// this means: the directedLink is dependent on vertices, which don't exist in the graph yet.
				nonModelBasedGraphElements.add(deltaOp);
				throw new RuntimeException("DirectedLink depends on Elements that don't exist");
			}
		} else {
			// this means: the link is dependent on a modelElement (a crossReference), which doesn't exist in the graph.
			// we add the deltaOp to nonModelBasedGraphElements, so it can be re-analyzed, when new elements are added
			nonModelBasedGraphElements.add(deltaOp);
			// This is queued for a retry under the CrossReference id, the same key used by the
			// DirectedLink case of the recheck.
			throw new RuntimeException("LayoutElement needs to be based on a ModelElement");
		}
	}

	private Branch createBranchByDeltaOperation(DeltaOperation deltaOp) {
		Branch branch = new Branch(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Title"));
		if (updateMode)
			excludedElements.add(branch);
		branch.setColor(Color.valueOf(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Color")));
		return branch;
	}

	private Root createRootByDeltaOperation(DeltaOperation deltaOp) {
		Root root = new Root(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Title"));
		if (updateMode)
			excludedElements.add(root);
		root.setColor(Color.valueOf(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Color")));
		return root;
	}

	private CrossReference createCrossReferenceByDeltaOperation(DeltaOperation deltaOp) {
		CrossReference crossRef = new CrossReference();
		if (updateMode)
			excludedElements.add(crossRef);
		crossRef.setName(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Name"));
		crossRef.setColor(Color.valueOf(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Color")));
		crossRef.setBidirectional(Boolean.parseBoolean(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "Bidirectional")));
		return crossRef;
	}

	private void applyDelete(DeltaOperation deltaOp) {
		// An unknown id is silently ignored. An identifier that is not a UUID throws
		// IllegalArgumentException out of applyDelta.
		Element elem = gm.getElementByID(UUID.fromString(deltaOp.getIdentifier()));
		if (elem != null) {
			// The element is held in excludedElements only while it is being removed.
			if (updateMode)
				excludedElements.add(elem);

			// A link is disconnected from its vertices before the graph removes it.
			if (elem instanceof AbstractLink)
				((AbstractLink)elem).disconnect();
			deletedElements.add(elem);
			gm.removeElement(elem);
			if (updateMode)
				excludedElements.remove(elem);
		}
	}

	private void applyChange(DeltaOperation deltaOp) {
		Element elem = gm.getElementByID(UUID.fromString(deltaOp.getIdentifier()));
		if (elem != null) {
			if (updateMode)
				excludedElements.add(elem);

			String attribute = deltaOp.getAttribute();

			if (elem instanceof Vertex) {
				Vertex vertex = (Vertex) elem;

				// For a vertex, every attribute of the operation is applied. Term and
				// CrossReference use only the single getAttribute() value.
				for(String att: deltaOp.getAttributes()) {
					// The attribute's name is the start of its text, so another attribute such as
					// LastUser is never read as a coordinate.
					if (att.startsWith("X "))
						vertex.setX(Double.parseDouble(DeltaOperationUtilities.getAttributeValue(att, "X")));
					if (att.startsWith("Y "))
						vertex.setY(Double.parseDouble(DeltaOperationUtilities.getAttributeValue(att, "Y")));
					if (att.startsWith("Height "))
						vertex.setHeight(Double.parseDouble(DeltaOperationUtilities.getAttributeValue(att, "Height")));
					if (att.startsWith("Width "))
						vertex.setWidth(Double.parseDouble(DeltaOperationUtilities.getAttributeValue(att, "Width")));
				}
			} else if (elem instanceof Term) {
				Term term = (Term) elem;
				// Only the first matching key is applied, checked in the order Title, then Color.
				if (attribute.contains("Title"))
					term.setTitle(DeltaOperationUtilities.getAttributeValue(attribute, "Title"));
				else if (attribute.contains("Color"))
					term.setColor(Color.valueOf(DeltaOperationUtilities.getAttributeValue(attribute, "Color")));
			} else if (elem instanceof CrossReference) {
				CrossReference crossRef = (CrossReference) elem;
				// Only the first matching key is applied, checked in the order Name, Color,
				// Bidirectional.
				if (attribute.contains("Name"))
					crossRef.setName(DeltaOperationUtilities.getAttributeValue(attribute, "Name"));
				else if (attribute.contains("Color"))
					crossRef.setColor(Color.valueOf(DeltaOperationUtilities.getAttributeValue(attribute, "Color")));
				else if (attribute.contains("Bidirectional"))
					crossRef.setBidirectional(Boolean.parseBoolean(DeltaOperationUtilities.getAttributeValue(attribute, "Bidirectional")));
			} else {
				System.out.println("\t\tDA: applyChange() failed. Couldn't identify the Type");
			}
			if (updateMode)
				excludedElements.remove(elem);
		} else {
			System.out.println("\t\tDA: applyChange() failed. Couldn't find a corresponding Element");
		}
	}

	/**
	 * When there is a LastUserValue given in a DeltaOperation,
	 * then we also need to update the "LastUser" property in the corresponding Element.
	 * Returns true, if the "LastUser" property was changed.
	 */
	private boolean updateLastUserOfExistingElement(DeltaOperation deltaOp) {
		String lastUserValue = DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(), "LastUser");
		if (!lastUserValue.isEmpty()) {
			Element elem = gm.getElementByID(UUID.fromString(deltaOp.getIdentifier()));
			// The method returns true only when the stored value actually changes. An identical
			// value is left untouched.
			if (elem != null && !(elem.getLastUser().equals(lastUserValue))) {
				elem.setLastUser(lastUserValue);
				return true;
			}
		}
		return false;
	}

	/*
	 * after we've added a ModelElement to the graphModel, we check, if we can finally add
	 * Vertices or Links, which depend on this ModelElement, too. After a Vertex, we check the
	 * Links that wait for it.
	 */
	private void checkIfNonModelBasedGraphElementsAreBasedOnModelElement(Element newElem) {
		// Within this class, only Vertex, Link and DirectedLink creates are ever queued. The
		// default case would requeue any other operation without checking it.
		for (Iterator<DeltaOperation> it = nonModelBasedGraphElements.iterator(); it.hasNext();) {
			DeltaOperation deltaOp = it.next();
			switch (deltaOp.getModelingArtifact()) {
				case "Vertex":
					// Each dependent operation is matched by the model element id stored in its
					// own reference attribute: Term, Branch or CrossReference. Links also match
					// their Source and Target vertex.
					if (!newElem.getUuid().toString().equals(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(),
							"Term"))) {
						continue;
					}
					break;

				case "Link":
					if (!newElem.getUuid().toString().equals(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(),
							"Branch")) && !deltaOp.getAttributes().contains("Source " + newElem.getUuid())
							&& !deltaOp.getAttributes().contains("Target " + newElem.getUuid())) {
						continue;
					}
					break;

				case "DirectedLink":
					if (!newElem.getUuid().toString().equals(DeltaOperationUtilities.getAttributeValue(deltaOp.getAttributes(),
							"CrossReference")) && !deltaOp.getAttributes().contains("Source " + newElem.getUuid())
							&& !deltaOp.getAttributes().contains("Target " + newElem.getUuid())) {
						continue;
					}
					break;

				default:
					break;
			}
			/* a corresponding modelElement was created. So we queue the operation again, to be applied like a normal create */
			it.remove();
			deltaRepresentation.getOperationList().add(DeltaOperationUtilities.serializeToTextualDelta(deltaOp));
		}
	}

	/**
	 * The caller owns the list and must pass one that is not null. Every create, delete and change
	 * calls add or remove on it while update mode is on.
	 */
	public void startUpdateMode(ArrayList<Element> excludedElements) {
		this.excludedElements = excludedElements;
		this.updateMode = true;
	}

	public void stopUpdateMode() {
		// After this call, operations no longer touch the caller's list.
		this.excludedElements = null;
		this.updateMode = false;
	}

	public ArrayList<Element> getAllCreatedElements() {
		return newElements;
	}

	public ArrayList<Element> getAllDeletedElements() {
		return deletedElements;
	}


}
