package cmcm.application.editor.model.graph.layout;

import cmcm.application.editor.model.graph.metamodel.mindmap.Term;

import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.gef.geometry.planar.Rectangle;

/**
 * This class represents a vertex with links to other vertices.
 * 
 */
public class Vertex extends LayoutElement {
	private static final long serialVersionUID = 4074106157896310003L;
	/**
	 * These fields describe the property names used for the fired property
	 * change events.
	 */
	public static final String PROP_X = "VertexX";
	public static final String PROP_Y = "VertexY";
	public static final String PROP_WIDTH = "VertexWidth";
	public static final String PROP_HEIGHT = "VertexHeight";
	public static final String PROP_GEOMETRICS = "VertexGeometrics";
	public static final String PROP_INCOMING_LINKS = "VertexIncomingLinks";
	public static final String PROP_OUTGOING_LINKS = "VertexOutgoingLinks";

	/**
	 * Geometric properties of the vertex
	 */
	private Rectangle geometrics = new Rectangle();
	/**
	 * This fields hold the currently attached links of the vertex
	 */
	private List<AbstractLink> incomingLinks = Lists.newArrayList();
	private List<AbstractLink> outgoingLinks = Lists.newArrayList();

	private Term term;

	public Vertex(Term term) {
		super();
		this.term = term;
	}

	@Override
	public Term getModelElement() {
		return term;
	}

	public Rectangle getGeometrics() {
		// Returns a copy, so changes by callers do not reach the vertex or fire events.
		return geometrics.getCopy();
	}

	public void setGeometrics(Rectangle geometrics) {
		// The old value is copied before the shared rectangle is changed in place. The event's new
		// value is the caller's rectangle.
		Rectangle oldGeometrics = new Rectangle(this.geometrics);
		this.geometrics.setX(geometrics.getX());
		this.geometrics.setY(geometrics.getY());
		this.geometrics.setHeight(geometrics.getSize().getHeight());
		this.geometrics.setWidth(geometrics.getSize().getWidth());
		pcs.firePropertyChange(PROP_GEOMETRICS, oldGeometrics, geometrics);
	}

	public void setX(double x) {
		double oldX = geometrics.getX();
		// Fires only on an actual change. The same applies to the other single-field setters.
		if (oldX != x) {
			geometrics.setX(x);
			pcs.firePropertyChange(PROP_X, oldX, x);
		}
	}

	public void setY(double y) {
		double oldY = geometrics.getY();
		if (oldY != y) {
			geometrics.setY(y);
			pcs.firePropertyChange(PROP_Y, oldY, y);
		}
	}

	public void setHeight(double height) {
		double oldHeight = geometrics.getSize().getHeight();
		if (oldHeight != height) {
			geometrics.setHeight(height);
			pcs.firePropertyChange(PROP_HEIGHT, oldHeight, height);
		}
	}

	public void setWidth(double width) {
		double oldWidth = geometrics.getSize().getWidth();
		if (oldWidth != width) {
			geometrics.setWidth(width);
			pcs.firePropertyChange(PROP_WIDTH, oldWidth, width);
		}
	}

	/** Methods for managing incoming and outgoing links **/
	/**
	 * 
	 * @return the list containing all currently incoming links of the vertex
	 */
	public List<AbstractLink> getIncomingLinks() {
		// Returns the live list, so changes to it fire no events.
		return incomingLinks;
	}

	/**
	 * 
	 * @return the list containing all currently outgoing links of the vertex
	 */
	public List<AbstractLink> getOutgoingLinks() {
		return outgoingLinks;
	}

	/**
	 * adds the given link to the list of incoming links and fires a
	 * PropertyChange
	 * 
	 * @param link
	 */
	public void addIncomingLink(AbstractLink link) {
		// Duplicates are not checked. AbstractLink.connect refuses already connected vertices
		// before calling this.
		this.incomingLinks.add(link);
		pcs.firePropertyChange(PROP_INCOMING_LINKS, null, link);
	}

	/**
	 * adds the given link to the list of outgoing links and fires a
	 * PropertyChange
	 * 
	 * @param link
	 */
	public void addOutgoingLink(AbstractLink link) {
		this.outgoingLinks.add(link);
		pcs.firePropertyChange(PROP_OUTGOING_LINKS, null, link);
	}

	/**
	 * removes the given link from the list of incoming links and fires a
	 * PropertyChange
	 * 
	 * @param link
	 */
	public void removeIncomingLink(AbstractLink link) {
		// The event fires even when the link was not in the list.
		this.incomingLinks.remove(link);
		pcs.firePropertyChange(PROP_INCOMING_LINKS, link, null);
	}

	/**
	 * removes the given link from the list of outgoing links and fires a
	 * PropertyChange
	 * 
	 * @param link
	 */
	public void removeOutgoingLink(AbstractLink link) {
		this.outgoingLinks.remove(link);
		pcs.firePropertyChange(PROP_OUTGOING_LINKS, link, null);
	}

	/**
	 * 
	 * @return true if the vertex has outgoing links, false otherwise
	 */
	public boolean hasOutgoingLinks() {
		return !outgoingLinks.isEmpty();
	}

	/**
	 * Checks if this vertex is connected with the otherVertex
	 * 
	 * @param otherVertex
	 * @return true if they are connected, false otherwise
	 */
	public boolean isConnectedWith(Vertex otherVertex) {
		// Checks both directions, so a link in either direction counts as connected.
		for (AbstractLink link : outgoingLinks) {
			if (link.getTarget().equals(otherVertex)) {
				return true;
			}
		}
		for (AbstractLink link : incomingLinks) {
			if (link.getSource().equals(otherVertex)) {
				return true;
			}
		}
		return false;
	}
}
