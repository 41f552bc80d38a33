package cmcm.application.editor.controller.policies.mindmap;

import cmcm.application.editor.controller.graph.AbstractLinkPart;
import cmcm.application.editor.controller.operations.mindmap.SetCrossReferenceBidirectionalOperation;
import cmcm.application.editor.controller.operations.mindmap.SetCrossReferenceColorOperation;
import cmcm.application.editor.controller.operations.mindmap.SetCrossReferenceNameOperation;
import cmcm.application.editor.model.graph.Element;
import cmcm.application.editor.model.graph.layout.DirectedLink;
import cmcm.application.editor.model.graph.metamodel.mindmap.CrossReference;
import cmcm.application.editor.view.graph.AbstractLinkVisual;
import cmcm.application.gui.DialogUtilities;

import com.google.common.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;

import javafx.scene.Node;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.mvc.fx.handlers.AbstractHandler;
import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;
import org.eclipse.gef.mvc.fx.models.HoverModel;
import org.eclipse.gef.mvc.fx.operations.ITransactionalOperation;
import org.eclipse.gef.mvc.fx.policies.DeletionPolicy;

/**
 * Open a {@link ContextMenu} for a cross reference on which a user clicks
 * with the secondary mouse button.
 * The menu includes funtionality for editing and deleting the cross
 * reference as well as changing its color or the bidirectionality.
 */
public class ShowCrossReferenceContextMenuOnClickHandler extends AbstractHandler implements IOnClickHandler {

	/**
	 * These fields are set on each secondary click and read later by the menu actions, so every
	 * action works on the link from the most recent click.
	 */
	private AbstractLinkPart<AbstractLinkVisual> selectedLinkPart;
	private DirectedLink selectedDirectedLink;
	private CrossReference selectedCrossReference;

	/** Create a {@link ContextMenu} for the cross reference which has been clicked on */
	public void click(MouseEvent e) {

		// Only a secondary-button click opens a menu. All other clicks are ignored.
		if(!e.isSecondaryButtonDown()) {return;}

		// Clear the hover when it points at this link, so the hover model does not keep holding a
		// part that the menu may delete.
		HoverModel hModel = getHost().getViewer().getAdapter(HoverModel.class);
		if(getHost() == hModel.getHover()) {
			hModel.clearHover();
		}

		// Unchecked cast: this handler must be installed on an AbstractLinkPart, or the cast
		// throws.
		selectedLinkPart = (AbstractLinkPart<AbstractLinkVisual>) getHost();
		Element elem = selectedLinkPart.getContent();
		// Only directed links get a menu. For other content, nothing is shown.
		if(elem instanceof DirectedLink) {
			selectedDirectedLink = (DirectedLink) elem;
			selectedCrossReference = selectedDirectedLink.getModelElement();
			// The items are built after the fields are set, because the color and bidirectional
			// items read selectedCrossReference to set their checked state.
			ContextMenu ctxMenu = new ContextMenu(
					createChangeCrossReferenceNameMenuItem(),
					createChangeColorMenu(),
					createCrossReferenceBidirectionalMenuItem(),
					createDeleteCrossReferenceMenuItem()
					);
			ctxMenu.show((Node) e.getTarget(), e.getScreenX(), e.getScreenY());
		}
	}

	/**
	 * Create a {@link MenuItem} for changing the name a cross reference
	 * @return a menu item with an open-dialog action
	 */
	private MenuItem createChangeCrossReferenceNameMenuItem() {
		MenuItem changeTextItem = new MenuItem("Change Name");
		// The dialog opens only when the item is chosen, and its result is passed on as is.
		changeTextItem.setOnAction(event ->
		changeCrossReferenceName(DialogUtilities.showDialogAndGetString("Change name", "Enter new Name: ")));
		return changeTextItem;
	}

	/**
	 * Change the name of the selected cross reference by
	 * executing a {@link SetCrossReferenceNameOperation}
	 * on the {@link IDomain} of the {@link IVisualPart}
	 * @param newName The new name for the cross reference
	 */
	private void changeCrossReferenceName(String newName) {
		try {
			ITransactionalOperation tOperation = new SetCrossReferenceNameOperation(selectedCrossReference, newName);
			// Changes go through the viewer's domain as an operation instead of editing the model
			// directly. Failures are only printed, and the user gets no message.
			selectedLinkPart.getRoot().getViewer().getDomain().execute(tOperation, null);
		} catch (ExecutionException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Create a {@link Menu}
	 * with a {@link CheckMenuItem} for all available cross reference colors
	 * @return the menu containing the color menu items
	 */
	private Menu createChangeColorMenu() {
		Menu changeColorMenu = new Menu("Change color");
		// This is the fixed palette, in menu order, with seven entries.
		ArrayList<Color> colors = new ArrayList<>(Arrays.asList(Color.BLACK, Color.RED, Color.DEEPSKYBLUE,
				Color.GOLD, Color.DARKSEAGREEN, Color.VIOLET, Color.ORANGE));
		for(Color c: colors) {
			changeColorMenu.getItems().add(createCrossReferenceColorMenuItem(c.toString(), c));
		}
		return changeColorMenu;
	}

	private MenuItem createCrossReferenceColorMenuItem(String name, Color c) {
		// The item has no text, and a 20x20 swatch serves as its label.
		CheckMenuItem color = new CheckMenuItem("", new Rectangle(20,20,c));
		// Color.equals compares components, so only a stored color equal to a palette entry gets a
		// check mark.
		if(selectedCrossReference.getColor().equals(c)) {
			color.setSelected(true);
		}
		color.setOnAction(event -> changeCrossReferenceColor(c));
		return color;
	}
	/**
	 * Change the color of the selected cross reference by
	 * executing a {@link SetCrossReferenceColorOperation}
	 * on the {@link IDomain} of the {@link IVisualPart}
	 * @param newColor The new color for the cross reference
	 */
	private void changeCrossReferenceColor(Color newColor) {
		try {
			ITransactionalOperation tOperation = new
					SetCrossReferenceColorOperation((CrossReference) selectedLinkPart.getModel(), newColor);
			selectedLinkPart.getRoot().getViewer().getDomain().execute(tOperation, null);
		} catch (ExecutionException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Create a {@link MenuItem} which toggles the bidirectionality of the cross reference on click
	 * @return the menu item which contains the toggle action
	 */
	private MenuItem createCrossReferenceBidirectionalMenuItem() {
		// The state is read when the menu is built, so choosing the item always sets the opposite
		// of what the menu showed.
		boolean isBidirectional = selectedCrossReference.isBidirectional();
		CheckMenuItem changeBidirectionalItem = new CheckMenuItem("Bidirecitonal");
		changeBidirectionalItem.setSelected(isBidirectional);
		changeBidirectionalItem.setOnAction(event -> changeCrossReferenceBidirectionality(!isBidirectional));
		return changeBidirectionalItem;
	}

	/**
	 * Change the bidirectionality of the selected cross reference by
	 * executing a {@link SetCrossReferenceBidirectionalOperation}
	 * on the {@link IDomain} of the {@link IVisualPart}
	 * @param bidirectional The new bidirectionality for the cross reference
	 */
	private void changeCrossReferenceBidirectionality(boolean bidirectional) {
		try {
			ITransactionalOperation tOperation = new
					SetCrossReferenceBidirectionalOperation(selectedCrossReference, bidirectional);
			selectedLinkPart.getRoot().getViewer().getDomain().execute(tOperation, null);
		} catch (ExecutionException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Create a {@link MenuItem} for deleting a cross reference
	 * @return the menu item which contains the delete action
	 */
	private MenuItem createDeleteCrossReferenceMenuItem() {
		MenuItem deleteItem = new MenuItem("Delete");
		deleteItem.setOnAction(event -> deleteCrossReference());
		return deleteItem;
	}

	/** Delete a cross reference via a {@link DeletionPolicy} */
	private void deleteCrossReference() {
		// The link is detached from its terms directly on the model, before the deletion policy's
		// transaction starts.
		selectedDirectedLink.disconnect();
		DeletionPolicy dPolicy = selectedLinkPart.getRoot().getAdapter(new TypeToken<DeletionPolicy>() {});
		// init must come before delete, and commit afterwards executes the collected deletion.
		init(dPolicy);
		dPolicy.delete(selectedLinkPart);
		commit(dPolicy);
	}
}
