/*
 * Base for every graph element: each instance gets a random UUID as its identity, a last-user
 * string that starts as STANDARD_LAST_USER, and a PropertyChangeSupport through which subclasses
 * fire change events to registered listeners.
 */
package cmcm.application.editor.model.graph;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.UUID;

/**
 * This class uses java.beans.PropertyChangeSupport to support the
 * GraphOperations on GraphModel and contains the fields and methods that all
 * graph elements need to have.
 */
public abstract class Element implements Serializable {
	private static final long serialVersionUID = -3868600728192392766L;
	public static final String STANDARD_LAST_USER = "Me";
	protected PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/**
	 * A new value is generated for each instance, and GraphModel finds elements and skips
	 * duplicates by it, so two elements given the same UUID through setUuid count as one there.
	 */
	private UUID uuid = UUID.randomUUID();
	private String lastUser = STANDARD_LAST_USER;

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		pcs.addPropertyChangeListener(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

	public final UUID getUuid() {
		return uuid;
	}

	public final void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public String getLastUser() {
		return lastUser;
	}

	public void setLastUser(String lastUser) {
		this.lastUser = lastUser;
	}

	@Override
	public String toString() {
		return "Element: " + super.toString() + "\nUUID " + uuid + "\nLastUser: " + lastUser;
	}

}
