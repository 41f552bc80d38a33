/*
 * Connects the editor view, the editor model and the network service. The constructor builds the
 * view around the model's content-viewer canvas and activates the historicizing domain. It
 * subscribes the view to model property changes, registers this controller with the network
 * service, installs the toolbar and palette handlers, and shows an example mind map. loadModel,
 * updateModel, saveModelAsPNG, registerSuccessful and createProjectOverview hand their UI work to
 * Platform.runLater, so scene changes run on the JavaFX application thread. The editor scene must
 * be supplied through giveScene before loadModel or createProjectOverview run, because both read
 * it.
 */
package cmcm.application.gui.editor;

import cmcm.application.dl.DeltaRepresentation;
import cmcm.application.dl.applier.DeltaApplier;
import cmcm.application.dl.calculator.DeltaChangeListener;
import cmcm.application.editor.model.ItemCreationModel;
import cmcm.application.editor.model.graph.Element;
import cmcm.application.editor.model.graph.GraphModel;
import cmcm.application.editor.model.graph.GraphModelExampleFactory;
import cmcm.application.editor.model.graph.layout.LayoutElement;
import cmcm.application.gui.DialogUtilities;
import cmcm.application.gui.authentication.LoginData;
import cmcm.application.gui.authentication.RegisterData;
import cmcm.application.network.NetworkService;
import cmcm.application.network.shared.messages.dto.Repository;
import cmcm.resources.CmcmResource;

import java.awt.image.RenderedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToolBar;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.gef.fx.nodes.InfiniteCanvas;
import org.eclipse.gef.mvc.fx.models.GridModel;
import org.eclipse.gef.mvc.fx.models.SelectionModel;

public class EditorController {
		
	private EditorView eView;
	/**
	 * Created by the field initializer, so the domain and content viewer already exist when the
	 * constructor body asks for the canvas.
	 */
	private EditorModel model = new EditorModel();

	private NetworkService networkService;		
	
	public EditorController(NetworkService ns) {
		
		// The view wraps the content viewer's canvas, so what the GEF viewer renders is what the
		// view shows.
		eView = new EditorView((InfiniteCanvas) model.getContentViewer().getCanvas());
		
		// Activated before the history listeners are added and before any contents are set at the
		// end of the constructor.
		model.getHDomain().activate();
		// The view receives the loggedIn and modelOpen events fired by EditorModel's setters.
		model.addPropertyChangeListener(eView);
		
		networkService = ns;
		// The back-reference lets the network service call this controller's public methods.
		networkService.setEditorController(this);
		
		registerEvents();
		registerBehaviour();
		
		setContentsWithExample();
	}
	
	/**
	 * Only the viewer contents are set here. The model's graph model and delta change listener
	 * stay unset, so updateModel can only patch a model installed by loadModel.
	 */
	private void setContentsWithExample() {
		
		GraphModelExampleFactory gmFactory = new GraphModelExampleFactory();
		GraphModel gm = gmFactory.createMindmapExample();
		model.getContentViewer().getContents().setAll(gm);
	}

	private void registerEvents() {
		
		// Undo and redo act on the domain's undo context with no progress monitor or info. A
		// failure is only printed and does not reach the view.
		eView.setUndoFunctionality((e) -> {
			try {
				model.getHDomain().getOperationHistory().undo(model.getHDomain().getUndoContext(), null, null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		});
		
		eView.setRedoFunctionality((e) -> {
			try {
				model.getHDomain().getOperationHistory().redo(model.getHDomain().getUndoContext(), null, null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		});	
		
		eView.setLoginFunctionality((e) -> {
			DialogUtilities.showLoginDialog((LoginData auth) -> {
				networkService.requestLogin(auth.getEmail(), auth.getPassword());
			});
		});
		
		eView.setRegisterFunctionality((e) -> {
			DialogUtilities.showRegisterDialog((RegisterData auth) -> {
				networkService.requestRegister(auth.getUsername(), auth.getEmail(), auth.getPassword());
			});
		});
		
		eView.setModelListFunctionality((e) -> networkService.requestModelList());
		
		eView.setSaveFunctionality((e) -> networkService.requestSaveModel());
		
		eView.setExportAsPNGFunctionality((e) -> saveModelAsPNG());
	}
	
	private void registerBehaviour() {
		
		// The grid toggle's new boolean value is mapped directly onto the viewer's GridModel.
		eView.setGridBehaviour((o, ov, nv) -> {
			model.getContentViewer().getAdapter(GridModel.class).setShowGrid(nv.booleanValue());
		});
		
		// Each palette toggle sets its own placement state when selected and resets it to NONE
		// when deselected. For example, selecting the vertex toggle gives VERTEX, and deselecting
		// it gives NONE.
		eView.setCreateVertexBehaviour((o, ov, nv) -> {
			model.getItemCreationModel().setPlacementState(nv.booleanValue() ? ItemCreationModel.PlacementState.VERTEX : ItemCreationModel.PlacementState.NONE);
			});

		eView.setCreateBranchBehaviour((o, ov, nv) -> {
			model.getItemCreationModel().setPlacementState(nv.booleanValue() ? ItemCreationModel.PlacementState.LINK : ItemCreationModel.PlacementState.NONE);
		});

		eView.setCreateCrossReferenceBehaviour((o, ov, nv) -> {
			model.getItemCreationModel().setPlacementState(nv.booleanValue() ?ItemCreationModel.PlacementState.DIRECTEDLINK : ItemCreationModel.PlacementState.NONE);
		});
		
		// This is the reverse path. When the placement state returns to NONE through some other
		// route, the selected palette toggle is cleared so the palette matches the state.
		model.getItemCreationModel().getPlacementStateProperty().addListener((o, ov, nv) ->{
			if(ItemCreationModel.PlacementState.NONE == nv) {
				Toggle selectedToggle = eView.getPaletteToggleGroup().getSelectedToggle();
				if(selectedToggle != null) {
					selectedToggle.setSelected(false);
				}
			}
		});

		// Every history event re-checks canUndo for the domain's context, so the undo button is
		// disabled exactly when nothing can be undone.
		model.getHDomain().getOperationHistory().addOperationHistoryListener(e -> {
			final IUndoContext ctx = model.getHDomain().getUndoContext();
			eView.getUndoNode().setDisable(!e.getHistory().canUndo(ctx));});
		
		// Works the same way for redo.
		model.getHDomain().getOperationHistory().addOperationHistoryListener(e -> {
			final IUndoContext ctx = model.getHDomain().getUndoContext();
			eView.getRedoNode().setDisable(!e.getHistory().canRedo(ctx));});
		
	}
	
	
	
	/**
	 * Disposes the undo history, the redo history and the context itself, so undo cannot reach
	 * operations made on the previous model. It then stores the new model and marks it open, which
	 * notifies the view. Finally it attaches a fresh delta listener and swaps the viewer contents.
	 */
	public void loadModel(final GraphModel gm) { 
		model.getHDomain().getOperationHistory().dispose(model.getHDomain().getUndoContext(), true, true, true);
		
		System.out.println("EC: Loading new Model");
				
		model.setGraphModel(gm);
		model.setModelOpen(true);
		
		// Built from the new graph model and given the network service. updateModel later reads it
		// from the model, both for its excluded elements and to attach it to new elements.
		DeltaChangeListener dCL = new DeltaChangeListener(gm);
		dCL.setNetworkService(networkService);
		model.setDeltaChangeListener(dCL);
		
		// The content swap and the scene load are deferred to the application thread, so a caller
		// on another thread can use this method.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				model.getContentViewer().getContents().setAll(gm);
				eView.load(model.getEditorScene());
				System.out.println("EC: Finished loading new Model");
			}
			
		});
	}
	
	/**
	 * Applies a received delta to the current graph model on the application thread. It requires
	 * loadModel to have run first, because both the graph model and the delta change listener are
	 * set only there.
	 */
	public void updateModel(DeltaRepresentation deltaRepr) {
		Platform.runLater(new Runnable() {
			
			@Override
			public void run() {
				DeltaApplier applier = new DeltaApplier(model.getGraphModel());
				
				applier.startUpdateMode(model.getDeltaChangeListener().getExcludedElements());
				
				applier.applyDelta(deltaRepr);
				
				// Set only when a created or deleted element is a LayoutElement. A delta that adds
				// only non-layout elements leaves the viewer contents untouched. One that deletes
				// a layout element triggers the rebuild below.
				boolean updateRequired = false;
				ArrayList<Element> newElems = applier.getAllCreatedElements();
				for (Element newElem : newElems) {
					if (!updateRequired && newElem instanceof LayoutElement) {
						updateRequired = true;
					}
					// New elements get the listener so that later edits to them are observed.
					// Deleted elements lose it.
					newElem.addPropertyChangeListener(model.getDeltaChangeListener());
				}
				
				ArrayList<Element> deletedElems = applier.getAllDeletedElements();
				for (Element deletedElem : deletedElems) {
					if (!updateRequired && deletedElem instanceof LayoutElement) {
						updateRequired = true;
					}
					deletedElem.removePropertyChangeListener(model.getDeltaChangeListener());					
				}
				
				if (updateRequired) {
					// Clearing first makes the viewer drop every content part before the same
					// graph model is set again, so the parts are rebuilt for the changed layout.
					model.getContentViewer().getContents().clear();
					model.getContentViewer().getContents().setAll(model.getGraphModel());
				}
				
			}
		});
	}
	
	/**
	 * Asks for a file name and creates the file. It snapshots the scene with the grid, selection
	 * and functionality display hidden, then writes the snapshot as PNG. An empty name cancels,
	 * and an existing file is never overwritten.
	 */
	public void saveModelAsPNG() {
		Platform.runLater(new Runnable() {
			
			@Override
			public void run() {
				
				String result = DialogUtilities.showDialogWithContentAndGetString(
						"Generate PNG of model", 
						"Insert name for new PNG file", 
						"Name:");
				
				if (result.isBlank()) {
					return ; // Because TextField is empty
				}
				
				try {
					
					// The path is relative to the working directory. A name of "map" gives Images,
					// Models, map.png joined with CmcmResource.FS.
					String folder = "Images"+CmcmResource.FS+"Models";
					String path = folder+CmcmResource.FS;
					String fileName = result+".png";
					
					new File(folder).mkdirs();
					
					File newFile = new File(path+fileName);
					if (!newFile.createNewFile()) { // returns true if successful, false if the file already exists
						DialogUtilities.showAlert("Error: File already exists!", 
								"File creation failed. "+fileName+" already exists",
								Alert.AlertType.ERROR);
						return ;
					}
					
					// The image is the scene size minus the palette width. For a 1200 by 800 scene
					// with a 200-wide palette, the image is 1000 by 800. Snapshotting into a
					// smaller image keeps only its top-left region.
					WritableImage img = new WritableImage((int) (
							model.getContentViewer().getCanvas().getScene().getWidth()
							- eView.getPaletteWidth()),
							(int) model.getContentViewer().getCanvas().getScene().getHeight());
					
					Scene scene = model.getContentViewer().getCanvas().getScene();
					
					// The grid, the selection and the functionality display are hidden so the
					// snapshot shows only the diagram. The grid and the display are restored afterwards.
					boolean wasShowingGrid = model.getContentViewer().getAdapter(GridModel.class).isShowGrid();
					
					model.getContentViewer().getAdapter(GridModel.class).setShowGrid(false);
					model.getContentViewer().getAdapter(SelectionModel.class).clearSelection();
					// The functionality display is taken out of the view's children, then put back
					// as the view's top node after the snapshot. The cleared selection is not
					// restored.
					eView.getChildren().remove(eView.getFunctionalityDisplay());
					scene.snapshot(img);
					eView.setTop(eView.getFunctionalityDisplay());
					
					if (wasShowingGrid) {
						model.getContentViewer().getAdapter(GridModel.class).setShowGrid(true);
					}
					
					// Converted to an AWT image so ImageIO can write it into the empty file
					// created above.
					RenderedImage renImg = SwingFXUtils.fromFXImage(img, null);
					ImageIO.write(renImg, "png", newFile);
				} catch (Exception ex) {
					ex.printStackTrace();
					// A failed export leaves no empty file behind, and the user is told.
					new File("Images"+CmcmResource.FS+"Models"+CmcmResource.FS+result+".png").delete();
					DialogUtilities.showAlert("Error: Export failed!", 
							"PNG export failed: "+ex.getMessage(),
							Alert.AlertType.ERROR);
				}
			}
		});
	}
	
	/**
	 * Unlike the other public callbacks, this one uses no runLater, so the loggedIn event reaches
	 * the view on the calling thread.
	 */
	public void loginSuccessful() {
		model.setLoggedIn(true);
	}
	
	public void registerSuccessful() {
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				DialogUtilities.showAlert("Success", 
						"Register successful!"+"\n"+"You are now being logged in.", 
						Alert.AlertType.INFORMATION);
			}
		});
		
	}
	
	/**
	 * Sorts the caller's list in place by name, so the list must be modifiable. It then replaces
	 * the editor scene's root with a repository tree and buttons for refreshing, creating,
	 * deleting and opening models.
	 */
	public void createProjectOverview(List<Repository> repos) {
		repos.sort(Comparator.comparing(Repository::getName));
		
		Platform.runLater(new Runnable() {			
			@Override
			public void run() {
				
				// The maps tie tree items to repositories and to version keys, because the item
				// text alone cannot identify them. TreeItem keeps Object identity for equals and
				// hashCode, so each key is one specific item.
				HashMap<TreeItem<String>, Repository> itemToRepository = new HashMap<>();
				HashMap<TreeItem<String>, Pair<Repository, Integer>> itemToVersion = new HashMap<>();
				
				// The hidden root makes every repository a top-level entry.
				TreeItem<String> invisibleRoot = new TreeItem<String>("");
				TreeView<String> repoTreeView = new TreeView<String>(invisibleRoot);
				repoTreeView.setShowRoot(false);
				
				// This entry stays disabled and only prints the selection.
				MenuItem showDetails = new MenuItem("Show Details");
				showDetails.setOnAction(event -> {
					System.out.println(repoTreeView.getSelectionModel().getSelectedItem().toString());
					System.out.println("Index: "+repoTreeView.getSelectionModel().getSelectedIndex());
				});
				showDetails.setDisable(true);
				
				repoTreeView.setContextMenu(new ContextMenu(showDetails));
				
				for (Repository repo : repos) {
					TreeItem<String> repoItem = new TreeItem<String>(repo.getName());
					itemToRepository.put(repoItem, repo);
					invisibleRoot.getChildren().add(repoItem);
					// A repository whose versions map is null appears as a leaf with no version
					// children.
					if (repo.getVersions() != null) {
						for (Map.Entry<Integer, String> entry : repo.getVersions().entrySet()) {
							// The label is the version key followed by its text. Key 2 with the
							// text "Release" is shown as "2. Release".
							TreeItem<String> versionItem = new TreeItem<String>(entry.getKey()+". "+entry.getValue());
							itemToVersion.put(versionItem, new Pair<Repository, Integer>(repo, entry.getKey()));
							repoItem.getChildren().add(versionItem);
						}
					}
					
				}
				
				// Open Model and Delete Model are disabled while nothing is selected.
				final BooleanBinding noSelection = repoTreeView.getSelectionModel()
						.selectedItemProperty().isNull();
				
				Button newModelButton = new Button("New Model");
				newModelButton.setOnAction(event -> {
					createNewModelDialog();
				});
				
				// A selected repository is deleted directly. A selected version deletes its parent
				// repository. The node is removed from the tree right away, without waiting for
				// the server.
				Button deleteModelButton = new Button("Delete Model");
				deleteModelButton.disableProperty().bind(noSelection);
				deleteModelButton.setOnAction(event -> {
					TreeItem<String> selectedItem = repoTreeView.getSelectionModel().getSelectedItem();
					
					if (itemToRepository.containsKey(selectedItem)) {
						// send Delete Repository Message
						networkService.requestDeleteModel(itemToRepository.get(selectedItem));
						// delete Node from Root
						repoTreeView.getRoot().getChildren().remove(selectedItem);
					} else { // selectedItem is version, so its parent is a repo 
						TreeItem<String> repoToDelete = selectedItem.getParent();						
						// send Delete Repository Message
						networkService.requestDeleteModel(itemToRepository.get(repoToDelete));
						// delete Node from Root
						repoTreeView.getRoot().getChildren().remove(repoToDelete);
					}
				});
				
				// A repository item requests the model's active delta, and a version item requests
				// that version by its key. An item in neither map does nothing.
				Button openModelButton = new Button("Open Model");
				openModelButton.disableProperty().bind(noSelection);
				// Prüfen, ob ausgewählt. Wenn ja, ist das Model ein Repository oder eine Version?
				openModelButton.setOnAction(event -> {
					TreeItem<String> selectedItem = repoTreeView.getSelectionModel().getSelectedItem();
					
					if (itemToRepository.containsKey(selectedItem)) {
						// send requestActiveDeltaOfModel
						System.out.println(itemToRepository.get(selectedItem));
						networkService.requestActiveDeltaOfModel(itemToRepository.get(selectedItem));
					} else if (itemToVersion.containsKey(selectedItem)) {
						// send requestVersionOfModel
						Pair<Repository, Integer> repoAndVersion = itemToVersion.get(selectedItem); // get Repository and Version Index 
						System.out.println(repoAndVersion.getKey()+" version: "+repoAndVersion.getValue());
						networkService.requestVersionOfModel(repoAndVersion.getKey(), repoAndVersion.getValue());
					}
				});
				
				Button refreshButton = new Button("Refresh");
				refreshButton.setOnAction(event -> {
					networkService.requestModelList();
				});
				
				// The open button sits below the tree, and its width follows the VBox.
				ToolBar tb = new ToolBar(refreshButton, newModelButton, deleteModelButton);
				
				VBox vBox = new VBox(tb, repoTreeView, openModelButton);
				vBox.setPrefWidth(450);
				vBox.setPrefHeight(480);
				openModelButton.prefWidthProperty().bind(vBox.widthProperty());
				// The scene must already be attached to a window. sizeToScene then shrinks or
				// grows that window to the 450 by 480 preferred size.
				model.getEditorScene().setRoot(vBox);
				
				model.getEditorScene().getWindow().sizeToScene();
			}
		});
	}
	
	/**
	 * Shows a modal dialog and blocks until it closes. Confirm is enabled only while the name has
	 * at least three characters, so "ab" keeps it disabled and "abc" enables it. Cancel makes the
	 * converter return null, which gives an empty Optional and a false result. A confirmed dialog
	 * sends a create request and returns true.
	 */
	private boolean createNewModelDialog() {
		Dialog<Pair<String, String>> newModelDialog = new Dialog<Pair<String, String>>();
		newModelDialog.setTitle("CMCM: New Model");
		newModelDialog.setHeaderText("Enter Name and Description: ");
		
		ButtonType confirmButtonType = new ButtonType("Confirm", ButtonBar.ButtonData.OK_DONE);
		newModelDialog.getDialogPane().getButtonTypes().addAll(confirmButtonType, ButtonType.CANCEL);
		
		GridPane grid = new GridPane();
		grid.setHgap(4);
		grid.setVgap(4);
		grid.setPadding(new Insets(10,10,10,10));
		
		grid.add(new Label("Name:"), 0, 0);
		grid.add(new Label("Description:"), 0, 1);
		
		TextField nameField = new TextField();
		TextField descriptionField = new TextField();
		
		nameField.setPromptText("Name");
		descriptionField.setPromptText("Description");
		
		grid.add(nameField, 1, 0);
		grid.add(descriptionField, 1, 1);		
		
		Node confirmButton = newModelDialog.getDialogPane().lookupButton(confirmButtonType);
		confirmButton.setDisable(true);
		
		nameField.textProperty().addListener((o, ov, nv) -> {
			confirmButton.setDisable(nv.length() < 3);
		});
		
		newModelDialog.getDialogPane().setContent(grid);
		
		// Deferred because the field is not yet shown. showAndWait's nested event loop runs this
		// once the dialog is visible.
		Platform.runLater(() -> nameField.requestFocus());
		
		newModelDialog.setResultConverter(dialogButton -> {
			if (dialogButton == confirmButtonType) {
				return new Pair<>(nameField.getText(), descriptionField.getText());
			}
			return null;
		});
		
		Optional<Pair<String, String>> result = newModelDialog.showAndWait();
		
		if (result.isPresent()) {
			result.ifPresent(nameAndDesc -> {
				networkService.requestCreateNewModel(nameAndDesc.getKey(), nameAndDesc.getValue()); 
				});
			return true;
		} else {
			return false;
		}		
	}
	
	public EditorView getView() {
		return eView;
	}
	
	/**
	 * Must be called before loadModel or createProjectOverview, since both read the scene from the
	 * model.
	 */
	public void giveScene(Scene scene) {
		model.setEditorScene(scene);
	}	
}
