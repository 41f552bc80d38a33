/*
 * Handles clicks on a term's vertex part by showing a context menu to retitle, recolor or delete
 * the term. A click with the secondary button held stores the host part and whether its model is a
 * Root in fields. The menu builders read those fields, and so do the menu actions, which run
 * later. Title and color changes each run one transactional operation on the viewer's domain.
 * Deletion goes through the root part's DeletionPolicy: the term's anchored links are removed
 * first, then the term, and one commit applies them together.
 */
package cmcm.application.editor.controller.policies.mindmap;

import cmcm.application.editor.controller.graph.AbstractLinkPart;
import cmcm.application.editor.controller.graph.AbstractVertexPart;
import cmcm.application.editor.controller.operations.mindmap.SetTermColorOperation;
import cmcm.application.editor.controller.operations.mindmap.SetTermTitleOperation;
import cmcm.application.editor.model.graph.metamodel.mindmap.Root;
import cmcm.application.editor.model.graph.metamodel.mindmap.Term;
import cmcm.application.editor.view.graph.AbstractVertexVisual;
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
import org.eclipse.gef.mvc.fx.parts.IContentPart;
import org.eclipse.gef.mvc.fx.parts.IRootPart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.policies.DeletionPolicy;

public class ShowTermContextMenuOnClickHandler extends AbstractHandler implements IOnClickHandler {

	/**
	 * Overwritten on every secondary click, so a menu's actions always act on the part from the
	 * most recent click.
	 */
	private AbstractVertexPart<AbstractVertexVisual> vertexPart;
	/**
	 * Set before the menu is built; it removes black from the colors and disables deletion.
	 */
	private boolean isRoot;

	@Override
	public void click(MouseEvent e) {
		// Primary and middle clicks leave the handler without building a menu.
		if(!e.isSecondaryButtonDown()) {return;}

		vertexPart = (AbstractVertexPart<AbstractVertexVisual>) getHost();
		// Must be assigned before the ContextMenu arguments are built, because
		// createChangeColorMenu and createDeleteTermMenuItem read it.
		isRoot = vertexPart.getModel() instanceof Root;
		ContextMenu ctxMenu = new ContextMenu(
				createChangeTermTitleMenuItem(),
				createChangeColorMenu(),
				createDeleteTermMenuItem()
				);
		ctxMenu.show((Node) e.getTarget(), e.getScreenX(), e.getScreenY());
	}

	private MenuItem createChangeTermTitleMenuItem() {
		MenuItem changeTitleItem = new MenuItem("Change Title");
		changeTitleItem.setOnAction(event -> changeTermTitle());
		return changeTitleItem;
	}

	private void changeTermTitle() {
		try {
			String newTitle = DialogUtilities.showDialogAndGetString("Change title", "Enter new Title: ");
			// An empty or whitespace-only entry, such as "   ", returns without running an
			// operation, so the title stays as it was.
			if(newTitle.isBlank()) {return;}
			ITransactionalOperation tOperation = new SetTermTitleOperation((Term) vertexPart.getModel(), newTitle);
			vertexPart.getRoot().getViewer().getDomain().execute(tOperation, null);
		} catch (ExecutionException ex) {
			ex.printStackTrace();
		}
	}

	private Menu createChangeColorMenu() {
		Menu changeColorMenu = new Menu("Change color");
		ArrayList<Color> colors = new ArrayList<>(Arrays.asList(Color.BLACK, Color.RED, Color.DEEPSKYBLUE,
				Color.GOLD, Color.DARKSEAGREEN, Color.VIOLET, Color.ORANGE));
		// black is not offered for the root term
		if(isRoot) {
			// For a root term this leaves six of the seven preset colors, starting with red.
			colors.remove(Color.BLACK);
		}
		for(Color c: colors) {
			changeColorMenu.getItems().add(getColorMenuItem(c.toString(), c));
		}
		return changeColorMenu;
	}

	private MenuItem getColorMenuItem(String name, Color c) {
		// Each item has no label, only a 20 by 20 swatch. Because the presets differ, at most one
		// item is checked: the one equal to the term's current color.
		CheckMenuItem color = new CheckMenuItem("", new Rectangle(20,20,c));
		if(vertexPart.getContent().getModelElement().getColor().equals(c)) {
			color.setSelected(true);
		}
		color.setOnAction(event -> changeTermColor(c));
		return color;
	}

	private void changeTermColor(Color newColor) {
		try {
			ITransactionalOperation tOperation = new
					SetTermColorOperation((Term) vertexPart.getModel(), newColor);
			vertexPart.getRoot().getViewer().getDomain().execute(tOperation, null);
		} catch (ExecutionException ex) {
			ex.printStackTrace();
		}
	}

	private MenuItem createDeleteTermMenuItem() {
		MenuItem deleteItem = new MenuItem("Delete");
		// the root and terms with outgoing links cannot be deleted
		if(isRoot || vertexPart.getContent().hasOutgoingLinks()) {
			deleteItem.setDisable(true);
		}
		deleteItem.setOnAction(event -> deleteTerm());
		return deleteItem;
	}

	private void deleteTerm() {
		// Clears the hover if it points at this part, so the hover model does not keep a part that
		// is about to be removed.
		HoverModel hModel = vertexPart.getViewer().getAdapter(HoverModel.class);
		if(vertexPart == hModel.getHover()) {
			hModel.clearHover();
		}
		IRootPart<? extends Node> root = vertexPart.getRoot();
		DeletionPolicy dPolicy = root.getAdapter(new TypeToken<DeletionPolicy>() {});
		// The policy is initialised once, so every delete call up to the commit below becomes part
		// of the same change.
		init(dPolicy);
		// disconnect and delete all links anchored at the term before the term itself
		for(IVisualPart<? extends Node> vPart: new ArrayList<>(vertexPart.getAnchoredsUnmodifiable())) {
			// Only link parts among the anchored parts are removed. Each link is disconnected in
			// the model before its part is deleted.
			if(vPart instanceof AbstractLinkPart) {
				((AbstractLinkPart) vPart).getContent().disconnect();
				dPolicy.delete((IContentPart) vPart);
			}
		}
		// The term is deleted after all its links. The commit then applies the whole deletion.
		dPolicy.delete(vertexPart);
		commit(dPolicy);
	}
}
