package cmcm.application.editor.model.graph.metamodel.mindmap;

import cmcm.application.editor.model.graph.metamodel.ModelElement;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;

/**
 * This class represents a term from the model level
 * of the mindmap.
 *
 */
public abstract class Term extends ModelElement {

	/**
	 * Class version unique identifier.
	 */
	private static final long serialVersionUID = -5567528937419269859L;

	/** The property name for the title */
	public static final String PROP_TITLE = "TermTitle";

	/** The property name for the color */
	public static final String PROP_COLOR = "TermColor";

	/** The title of this term */
	protected String title;

	/** The color */
	protected Color color;

	/** The related branches */
	private List<Branch> branches = new ArrayList<Branch>();

	/**
	 * Constructor
	 *
	 * @param title
	 * 	Title of the term
	 */
	public Term(final String title) {
		// Every term starts black; subclasses may overwrite color afterwards.
		this.title = title;
		this.color = Color.BLACK;
	}

	/**
	 * Returns the title of the term
	 *
	 * @return String
	 */
	public String getTitle() {

		return this.title;
	}

	/**
	 * Sets the title of this term.
	 *
	 * There is a firePropertyChangeEvent, if this title has changed.
	 *
	 * @param title The new title
	 */
	public void setTitle(final String title) {

		// The old title is read before the assignment, because arguments are evaluated left to
		// right.
		this.pcs.firePropertyChange(PROP_TITLE, this.title, this.title = title);
	}

	/**
	 * Returns the color
	 *
	 * @return the color
	 */
	public Color getColor() {

		return this.color;
	}

	/**
	 * Sets the color.
	 * There is a fire property changed event if the
	 * color has changed.
	 *
	 * @param color New color
	 */
	public void setColor(final Color color) {

		// Subclasses that override setColor reach this through super, as Root does for non-black
		// colors.
		this.pcs.firePropertyChange(PROP_COLOR, this.color, this.color = color);
	}

	/**
	 * Returns all related branches of this term.
	 *
	 * @return the List<Branch> with branches
	 */
	public List<Branch> getBranches() {

		// Returns the live list, not a copy. Changes made by callers alter this term's branches
		// directly.
		return this.branches;
	}

	/**
	 * Adds a branch at the term.
	 *
	 * @param branch the branch
	 */
	public void addBranch(final Branch branch) {

		// Duplicates are not rejected, and the branch's super term is not set here.
		this.branches.add(branch);
	}

	/**
	 * Adds the list of branches at the term.
	 *
	 * @param branches the List<Branch>
	 */
	public void addBranches(final List<Branch> branches) {

		// A null list throws NullPointerException; an empty list changes nothing.
		this.branches.addAll(branches);
	}

	/**
	 * Removes a branch
	 *
	 * @param branch the branch to remove
	 */
	public boolean removeBranch(final Branch branch) {

		// Removes only the first matching occurrence and returns false if the branch is absent.
		return this.branches.remove(branch);
	}
}
