package cmcm.application.dl.calculator;

import cmcm.application.dl.DeltaOperation;
import cmcm.application.dl.DeltaOperationType;
import cmcm.application.dl.DeltaOperationUtilities;
import cmcm.application.dl.DeltaRepresentation;
import cmcm.application.editor.model.graph.Element;
import cmcm.application.editor.model.graph.GraphModel;
import cmcm.application.editor.model.graph.layout.DirectedLink;
import cmcm.application.editor.model.graph.layout.LayoutElement;
import cmcm.application.editor.model.graph.layout.UndirectedLink;
import cmcm.application.editor.model.graph.layout.Vertex;
import cmcm.application.editor.model.graph.metamodel.ModelElement;
import cmcm.application.editor.model.graph.metamodel.mindmap.Branch;
import cmcm.application.editor.model.graph.metamodel.mindmap.CrossReference;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;
import cmcm.application.editor.model.graph.metamodel.mindmap.Term;
import cmcm.application.network.NetworkService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.geometry.planar.Rectangle;

/**
 * This class is a property change listener which reacts on all changes related to
 * the elements of the model. Thus, in case of changes via the UI, the DeltaOperations are generated out of the
 * new value of that changed property.
 * Furthermore, this class handles the lastUser update of the changed model element.
 *
 */
public class DeltaChangeListener implements PropertyChangeListener {

    private NetworkService networkService;
    private ArrayList<Element> excludedElements = new ArrayList<>();

    /**
     * Constructor to create a DeltaChangeListener instance.
     *
     * @param gm - the GraphModel instance of the current workspace
     */
    public DeltaChangeListener(GraphModel gm) {
        // Registering on the graph model also attaches this listener to every element already in
        // it; elements added later get it in propertyChange.
        gm.addPropertyChangeListener(this);
    }

    /**
     * This method handles all kinds of fired property changes on various elements of the model.
     * Generated DeltaOperations out of the changed properties are sent via the network service if one is set,
     * otherwise they are only printed. Changes of excluded elements are ignored.
     * The lastUser attribute update is also handled here.
     *
     * @param evt - the propertyChange event which invoked the method, contains old and new value of that changed property
     */
    public void propertyChange(final PropertyChangeEvent evt) {

        // The element checked against the exclusion list is the added or removed element for
        // add/remove events and the event source otherwise, so excluding an element also
        // suppresses its own creation and deletion deltas.
        if(changeShouldBeIgnored(evt)) {
            System.out.println("DCL: Element change will be ignored");
            return;
        }

        DeltaOperation delta;
        switch(evt.getPropertyName()) {
            // actually all cases should build a DeltaOperation which should be sent to the network

            case GraphModel.PROP_MODEL_ELEM_REMOVE:
                ModelElement oldModelElem = (ModelElement) evt.getOldValue();
                // Detaching first means a removed element's later property events no longer
                // produce deltas.
                oldModelElem.removePropertyChangeListener(this);
                delta = buildDeleteDeltaOperation(oldModelElem);
                break;

            case GraphModel.PROP_LAYOUT_ELEM_REMOVE:
                LayoutElement oldLayoutElem = (LayoutElement) evt.getOldValue();
                oldLayoutElem.removePropertyChangeListener(this);
                delta = buildDeleteDeltaOperation(oldLayoutElem);
                break;

            case GraphModel.PROP_MODEL_ELEM_ADD:
                ModelElement newModelElem = (ModelElement) evt.getNewValue();
                // Newly added elements get this listener so their later property events, such as
                // TermTitle, arrive here with the element as source.
                newModelElem.addPropertyChangeListener(this);
                delta = buildCreateDeltaOperationForModelElement(newModelElem);
                break;

            case GraphModel.PROP_LAYOUT_ELEM_ADD:
                LayoutElement newLayoutElem = (LayoutElement) evt.getNewValue();
                newLayoutElem.addPropertyChangeListener(this);
                delta = buildCreateDeltaOperationForLayoutElement(newLayoutElem);
                break;

            case Vertex.PROP_GEOMETRICS:
                Rectangle geom = (Rectangle) evt.getNewValue();
                // All four geometry values are sent even if only one changed, taken from the new
                // Rectangle; e.g. moving a 100x40 box to 10,20 yields "X 10.0", "Y 20.0", "Height
                // 40.0", "Width 100.0".
                delta = buildMultiAttributeChangeDeltaOperation(evt, "Vertex",
                        DeltaOperationUtilities.createAttributeList(
                        "X " + geom.getX(),
                        "Y " + geom.getY(),
                        "Height " + geom.getSize().getHeight(),
                        "Width " + geom.getSize().getWidth()));
                break;

            case Term.PROP_COLOR:
                delta = buildChangeDeltaOperation(evt, "Term", "Color");
                break;
            case Term.PROP_TITLE:
                delta = buildChangeDeltaOperation(evt, "Term", "Title");
                break;
            case CrossReference.PROP_BIDIRECTIONAL:
                delta = buildChangeDeltaOperation(evt, "CrossReference", "Bidirectional");
                break;
            case CrossReference.PROP_COLOR:
                delta = buildChangeDeltaOperation(evt, "CrossReference", "Color");
                break;
            case CrossReference.PROP_NAME:
                delta = buildChangeDeltaOperation(evt, "CrossReference", "Name");
                break;
            // Unknown properties return before the lastUser update, so they neither mark the
            // element nor reach the network.
            default:
                System.out.println("DCL: Unknown PropertyChange \"" + evt.getPropertyName() + "\" was fired!");
                return;
        }

        // Without a network service the delta is only printed: the element's lastUser is left as
        // is and nothing is sent.
        if(!updateLastUserOfElement(getElementOfEvent(evt))) {
            DeltaOperationUtilities.printDeltaOperationToConsole(delta);
            return;
        }

        // networkService is non-null here because updateLastUserOfElement returned true only after
        // finding it set.
        delta.getAttributes().add("LastUser " + networkService.getUser().getName());
        System.out.println("DCL: " + delta.getModelingArtifact() + " - " + DeltaOperationUtilities.serializeToTextualDelta(delta) + "\n");

        //send change via network
        DeltaRepresentation dR = DeltaOperationUtilities.deltaOperationsToDeltaRepresentation(delta);
        networkService.requestApplyMicroVersion(dR);
    }

    /**
     * Builds a DeltaOperation out of the fired property change.
     * The property change is processed as change operation and the delta contains changed attribute list
     * after that change.
     *
     * Currently there are only x,y,height,width attributes affected by a multiple attribute change.
     *
     * @param evt - the fired propertyChange event
     * @param artifact - the artifact of the DeltaOperation
     * @param attributeAndValueList - attribute and if changed the changed attribute value of all relevant
     * attributes list
     * @return a single DeltaOperation of type "change"
     */
    private DeltaOperation buildMultiAttributeChangeDeltaOperation(PropertyChangeEvent evt, String artifact, List<String> attributeAndValueList) {
        // The event source must be an Element, otherwise the cast throws ClassCastException.
        return new DeltaOperation(((Element)evt.getSource()).getUuid().toString(),
                DeltaOperationType.change, artifact, attributeAndValueList);
    }

    /**
     * Builds a DeltaOperation out of the fired property change.
     * The property change is processed as change operation and the delta contains only the changed attribute
     * with its new value.
     *
     * Currently the affected attributes are:
     * - Term: Title, Color
     * - CrossReference: Name, Color, Bidirectional
     *
     * @param evt - the fired propertyChange event
     * @param artifact - the artifact of the DeltaOperation
     * @param attribute - the changed attribute
     * @return a single DeltaOperation of type "change"
     */
    private DeltaOperation buildChangeDeltaOperation(PropertyChangeEvent evt, String artifact, String attribute) {
        // Only the new value is sent, as "attribute value"; a null new value becomes the text
        // "null" through string concatenation.
        return new DeltaOperation(((Element)evt.getSource()).getUuid().toString(),
                DeltaOperationType.change, artifact,
                DeltaOperationUtilities.createAttributeList(attribute + " " + evt.getNewValue()));
    }

    /**
     * Builds a DeltaOperation of type delete out of the given Element.
     *
     * @param oldElem - the Element instance which should be deleted
     * @return a single DeltaOperation of type "delete"
     */
    private DeltaOperation buildDeleteDeltaOperation(Element oldElem) {
        // Model and layout elements are both deleted under the artifact "Element" with no
        // attributes, so only the UUID identifies what is removed.
        return new DeltaOperation(oldElem.getUuid().toString(),
                DeltaOperationType.delete, "Element", DeltaOperationUtilities.createAttributeList());
    }

    /**
     * Builds a DeltaOperation out of the given newly created LayoutElement.
     * This method checks the instance of that LayoutElement and creates a DeltaOperation accordingly
     * to that instance.
     *
     * Creatable LayoutElements:
     * - Vertex
     * - UndirectedLink
     * - DirectedLink
     *
     * @param elem - the LayoutElement which should be created
     * @return a single DeltaOperation of type "create"
     */
    private DeltaOperation buildCreateDeltaOperationForLayoutElement(LayoutElement elem) {
        DeltaOperation opCreateLayoutElement = new DeltaOperation();
        opCreateLayoutElement.setIdentifier(elem.getUuid().toString());
        opCreateLayoutElement.setOperationType(DeltaOperationType.create);

        // A LayoutElement that is none of the three types below still gets identifier and type,
        // but no artifact or attributes.
        if(elem instanceof Vertex) {
            Vertex v = (Vertex) elem;
            opCreateLayoutElement.setModelingArtifact("Vertex");
            opCreateLayoutElement.setAttributes(DeltaOperationUtilities.createAttributeList(
                    "Term " + v.getModelElement().getUuid(),
                    "X " + v.getGeometrics().getX(),
                    "Y " + v.getGeometrics().getY(),
                    "Height " + v.getGeometrics().getHeight(),
                    "Width " + v.getGeometrics().getWidth()));
        }
        else if(elem instanceof UndirectedLink) {
            UndirectedLink l = (UndirectedLink) elem;
            opCreateLayoutElement.setModelingArtifact("Link");
            opCreateLayoutElement.setAttributes(DeltaOperationUtilities.createAttributeList(
                    "Branch " + l.getModelElement().getUuid(),
                    "Source " + l.getSource().getUuid(),
                    "Target " + l.getTarget().getUuid()));
        }
        else if(elem instanceof DirectedLink) {
            DirectedLink d = (DirectedLink) elem;
            opCreateLayoutElement.setModelingArtifact("DirectedLink");
            opCreateLayoutElement.setAttributes(DeltaOperationUtilities.createAttributeList(
                    "CrossReference " + d.getModelElement().getUuid(),
                    "Source " + d.getSource().getUuid(),
                    "Target " + d.getTarget().getUuid()));
        }
        return opCreateLayoutElement;
    }

    /**
     * Builds a DeltaOperation out of the given newly created ModelElement.
     * This method checks the instance of that ModelElement and creates a DeltaOperation accordingly
     * to that instance.
     *
     * Creatable ModelElements:
     * - Branch
     * - Root
     * - CrossReference
     *
     * @param elem - the ModelElement which should be created
     * @return a single DeltaOperation of type "create"
     */
    private DeltaOperation buildCreateDeltaOperationForModelElement(ModelElement elem) {
        DeltaOperation opCreateModelElement = new DeltaOperation();
        opCreateModelElement.setIdentifier(elem.getUuid().toString());
        opCreateModelElement.setOperationType(DeltaOperationType.create);

        // Branch and Root are tested only inside the Term check; a Term of any other kind leaves
        // artifact and attributes unset.
        if(elem instanceof Term) {
            if(elem instanceof Branch) {
                Branch b = (Branch) elem;
                opCreateModelElement.setModelingArtifact("Branch");
                opCreateModelElement.setAttributes(DeltaOperationUtilities.createAttributeList(
                        "Title " + b.getTitle(),
                        "Color " + b.getColor()));
            } else if(elem instanceof Root) {
                Root r = (Root) elem;
                opCreateModelElement.setModelingArtifact("Root");
                opCreateModelElement.setAttributes(DeltaOperationUtilities.createAttributeList(
                        "Title " + r.getTitle(),
                        "Color " + r.getColor()));
            }
        } else if(elem instanceof CrossReference) {
            CrossReference c = (CrossReference) elem;
            opCreateModelElement.setModelingArtifact("CrossReference");
            opCreateModelElement.setAttributes(DeltaOperationUtilities.createAttributeList(
                    "Name " + c.getName(),
                    "Color " + c.getColor(),
                    "Bidirectional " + c.isBidirectional()));
        }
        return opCreateModelElement;
    }

    // --------------------------------------------------------------------------------------------
    // HELPER METHODS
    // --------------------------------------------------------------------------------------------

    /**
     * Sets a reference of the networkService, which is needed to send a deltaOperation.
     *
     * @param networkService - the service to connect to the network
     */
    public void setNetworkService(NetworkService networkService) {
        this.networkService = networkService;
    }

    /**
     * Updates the lastUser attribute of the given element with the current user, if a network service is set.
     *
     * @param elem - the element of which the lastUser information should be updated
     * @return true if the lastUser attribute was updated
     */
    private boolean updateLastUserOfElement(Element elem) {
        if(this.networkService != null) {
            elem.setLastUser(networkService.getUser().getName());
            return true;
        }
        else
            return false;
    }

    /**
     * Checks whether the element of the event is one of the excluded elements.
     *
     * @param evt - the fired propertyChange event
     * @return true if the element of the propertyChangeEvent is excluded and its change should be ignored
     */
    private boolean changeShouldBeIgnored(PropertyChangeEvent evt) {
        return this.excludedElements.contains(getElementOfEvent(evt));
    }

    /**
     * Because of the various types of property change events, this method returns the Element
     * that belongs to the event correctly.
     *
     * @param evt - the fired propertyChange event
     * @return the affected element of the event
     */
    private Element getElementOfEvent(PropertyChangeEvent evt) {
        // Add and remove events carry the affected element in the new or old value, while
        // attribute events carry it as the source.
        if(evt.getPropertyName().equals(GraphModel.PROP_LAYOUT_ELEM_ADD) || evt.getPropertyName().equals(GraphModel.PROP_MODEL_ELEM_ADD))
            return (Element)evt.getNewValue();
        else if(evt.getPropertyName().equals(GraphModel.PROP_LAYOUT_ELEM_REMOVE) || evt.getPropertyName().equals(GraphModel.PROP_MODEL_ELEM_REMOVE))
            return (Element)evt.getOldValue();

        return (Element) evt.getSource();
    }

    // --------------------------------------------------------------------------------------------
    // GETTER & SETTER
    // --------------------------------------------------------------------------------------------

    /**
     * Returns the list of excluded elements, which change should not be handled by the deltaChangeListener.
     *
     * @return the list of all excluded elements
     */
    public ArrayList<Element> getExcludedElements() {
        // The internal list itself is returned, so callers adding to it change which elements are
        // ignored from then on.
        return excludedElements;
    }
}
