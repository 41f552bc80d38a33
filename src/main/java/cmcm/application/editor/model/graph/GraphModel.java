package cmcm.application.editor.model.graph;

import cmcm.application.editor.model.graph.layout.LayoutElement;
import cmcm.application.editor.model.graph.metamodel.ModelElement;

import com.google.common.collect.Lists;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.UUID;

/**
 * This class is the container for all model and layout data of the
 * collaboration model.
 */
public class GraphModel extends Element {
	private static final long serialVersionUID = 1097102477745219773L;
	private String name;
	/**
	 * Holds layout elements and model elements in two separate lists.
	 */
	private List<LayoutElement> layoutElements = Lists.newArrayList();
	public static final String PROP_LAYOUT_ELEM_ADD = "elementAdd";
	public static final String PROP_LAYOUT_ELEM_REMOVE = "elementRemove";
	private List<ModelElement> modelElements = Lists.newArrayList();
	public static final String PROP_MODEL_ELEM_ADD = "modelAdd";
	public static final String PROP_MODEL_ELEM_REMOVE = "modelRemove";

	public GraphModel() {
		this.setName("GraphModel");
	}

	public GraphModel(String name) {
		this.setName(name);

	}

	/**
	 * Adds a new child Element to the GraphModel. Adds an appropriate event then
	 * broadcast it.
	 */
	public boolean addChildElement(LayoutElement elem) {
		// A layout element without a model element is rejected and nothing is added.
		if (elem.getModelElement() == null) {
			return false;
		}
		// The model element is added first, so its add event fires before the layout add event. It
		// can be added even when the layout element is already present and false is returned.
		if (!hasElementWithID(elem.getModelElement().getUuid())) {
			modelElements.add(elem.getModelElement());
			pcs.firePropertyChange(PROP_MODEL_ELEM_ADD, null, elem.getModelElement());
		}
		if (!hasElementWithID(elem.getUuid())) {
			layoutElements.add(elem);
			pcs.firePropertyChange(PROP_LAYOUT_ELEM_ADD, null, elem);
			return true;
		}
		return false;
	}

	/**
	 * Adds a LayoutElement at a specific position and fires the specific event.
	 * 
	 * @param elem
	 * @param idx
	 */
	public void addChildElement(LayoutElement elem, int idx) {
		// idx must be between 0 and the list size. Otherwise List.add throws after the model
		// element may already have been added.
		if (elem.getModelElement() == null) {
			return;
		}
		if (!hasElementWithID(elem.getModelElement().getUuid())) {
			modelElements.add(elem.getModelElement());
			pcs.firePropertyChange(PROP_MODEL_ELEM_ADD, null, elem.getModelElement());
		}
		// There is no duplicate check, so the same layout element can be inserted twice.
		layoutElements.add(idx, elem);
		pcs.firePropertyChange(PROP_LAYOUT_ELEM_ADD, null, elem);
	}

	/**
	 * Adds a ModelElement and fires the appropriate event.
	 * 
	 * @param elem
	 */
	public void addModelElement(ModelElement elem) {
		if (!hasElementWithID(elem.getUuid())) {
			modelElements.add(elem);
			pcs.firePropertyChange(PROP_MODEL_ELEM_ADD, null, elem);
		}
	}
	/**
	 * Returns all child elements/ layoutElements of the GraphModel
	 */
	public List<LayoutElement> getChildElements() {
		return this.layoutElements;
	}

	/**
	 * Removes the given LayoutElement and, unless another LayoutElement still
	 * refers to it, its associated ModelElement from this GraphModel and fires the
	 * corresponding events
	 */
	public boolean removeChildElement(LayoutElement elem) {
		// The layout remove event fires before the model remove event. Both carry the element as
		// the old value and null as the new one.
		if (layoutElements.remove(elem)) {
			boolean lastReference = layoutElements.stream().noneMatch(other -> other.getModelElement().equals(elem.getModelElement()));
			if (lastReference)
				modelElements.remove(elem.getModelElement());
			pcs.firePropertyChange(PROP_LAYOUT_ELEM_REMOVE, elem, null);
			if (lastReference)
				pcs.firePropertyChange(PROP_MODEL_ELEM_REMOVE, elem.getModelElement(), null);
			return true;
		}
		return false;
	}

	/**
	 * Removes the given ModelElement and all LayoutElements referring to it from
	 * this GraphModel
	 */
	public boolean removeModelElement(ModelElement elem) {
		// removeChildElement may remove elem already, so whether it was here is noted first
		boolean contained = modelElements.contains(elem);
		// iterate over a copy, removeChildElement modifies layoutElements
		for (LayoutElement gElem : Lists.newArrayList(layoutElements)) {
			// Every layout element here has a non-null model element, because addChildElement
			// refuses null.
			if (gElem.getModelElement().equals(elem)) {
				this.removeChildElement(gElem);
			}
		}
		modelElements.remove(elem);
		return contained;
	}

	/**
	 * This method removes any Element which is part of the GraphModel
	 * 
	 * @see removeChildElement(LayoutElement elem)
	 * @see removeModelElement(ModelElement elem)
	 * @param elem
	 */
	public boolean removeElement(Element elem) {
		// Layout elements are checked first. The casts hold because each list only holds its own
		// type.
		if (layoutElements.contains(elem)) {
			return removeChildElement((LayoutElement) elem);
		} else if (modelElements.contains(elem)) {
			return removeModelElement((ModelElement) elem);
		}
		return false;
	}

	/**
	 * Returns an element with given UUID or null if no such element exits
	 */
	public Element getElementByID(UUID uuid) {
		// The last match wins, and model elements are scanned after layout elements.
		Element elem = null;
		for (LayoutElement gElem : layoutElements) {
			if (gElem.getUuid().compareTo(uuid) == 0) {
				elem = gElem;
			}
		}
		for (ModelElement mElem : modelElements) {
			if (mElem.getUuid().compareTo(uuid) == 0) {
				elem = mElem;
			}
		}
		return elem;
	}

	/**
	 * This method checks if an element with given uuid is present in layout or
	 * modelelements
	 * 
	 * @param uuid
	 */
	private boolean hasElementWithID(UUID uuid) {
		if (getElementByID(uuid) != null) {
			return true;
		}
		return false;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		pcs.addPropertyChangeListener(pcl);
		// Only elements present at this moment receive the listener. Elements added later do not.
		for (LayoutElement gElem : layoutElements) {
			gElem.addPropertyChangeListener(pcl);
		}
		for (ModelElement mElem : modelElements) {
			mElem.addPropertyChangeListener(pcl);
		}
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		pcs.removePropertyChangeListener(pcl);
		// The listener also leaves the elements present at this moment.
		for (LayoutElement gElem : layoutElements) {
			gElem.removePropertyChangeListener(pcl);
		}
		for (ModelElement mElem : modelElements) {
			mElem.removePropertyChangeListener(pcl);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;

	}

	public boolean isEmpty() {
		// Empty only when both lists are empty.
		if (layoutElements.isEmpty() && modelElements.isEmpty()) {
			return true;
		}
		return false;
	}
}
