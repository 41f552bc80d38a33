package cmcm.application.gui.editor;

import cmcm.application.editor.view.graph.mindmap.BranchTermVisual;
import cmcm.application.gui.CmcmView;

import java.beans.PropertyChangeEvent;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Separator;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.VBox;

import org.eclipse.gef.fx.nodes.InfiniteCanvas;

/**
 * Diese Klasse dient der Instanziierung, Konfigurierung und Verwaltung des Root-Layout.
 */
public class EditorView extends CmcmView {
	
	//minimale Breite des Root-Layouts
	private static final double MIN_WIDTH = 800;
	
	//minimale Höhe des Root-Layouts
	private static final double MIN_HEIGHT = 600;
	
	//Toolbar
	private ToolBar toolBar;
	
	//UNDO Button als ohne Funktionalität
	private Button undoButton;
	//Redo Button ohne Funktionalität
	private Button redoButton;
	//Loginbutton ohne Funktionalität
	private Button loginButton;
	//Register Button ohne Funktionalität
	private Button registerButton;
	//Model List Button ohne Funktionalität
	private Button modelListButton;
	//Save Button ohne Funktionalität
	private Button saveButton;
	//Grid Button is ein Button zum an und abstellen des Grids und speichert daher das an/aus als Variable
	private ToggleButton gridToggleButton;
	//Ein Button ohne Funktionalität, der versuchen soll eine PNG bilderdatei der Darstellung auf dem Canvas zu speichern.
	private Button exportAsPNGButton;
	
	//Dies ist ein TestButton
	private Button testButton;
	
	//Dies sind die einzelnen Layout teile für die Palette
	private VBox palette;
	private ToggleGroup paletteToggleGroup;
	private ToggleButton createVertexToggleButton;
	private ToggleButton createBranchToggleButton;
	private ToggleButton createCrossReferenceToggleButton;

	
	/**
	 * Konstruktor für die Klasse EditorView.
	 * @param infiniteCanvas
	 * 		Ein InfiniteCanvas mit dem die Klasse initialisiert werden soll.
	 */
	public EditorView(InfiniteCanvas infiniteCanvas) {
		// The canvas fills the center region. The toolbar and palette are placed around it later
		// by createLayout.
		this.setCenter(infiniteCanvas);
	}
	

	@Override
	protected void createLayout() {
		// The button fields are assigned only inside the get...Button methods called here. Every
		// set...Functionality method and propertyChange dereference a field, so they must not run
		// before this line.
		this.toolBar = createToolBar();
		this.palette = createPalette();
		
		this.setTop(toolBar);
		this.setRight(palette);
	}
	

	@Override
	protected double getMinX() {
		// The minimum root size is 800 x 600.
		return EditorView.MIN_WIDTH;
	}

	
	@Override
	protected double getMinY() {
		return EditorView.MIN_HEIGHT;
	}
	
	
	private ToolBar createToolBar() {
		return new ToolBar(
				this.getUndoButton(),
				this.getRedoButton(),
				new Separator(),
				this.getRegisterButton(),
				this.getLoginButton(),
				new Separator(),
				this.getModelListButton(),
				this.getSaveButton(),
				new Separator(),
				this.getGridButton(),
				this.getExportAsPNGButton()
		);
	}
	
	
	/**
	 * Each get...Button call builds a new button and overwrites the field. A second call would
	 * leave handlers attached to the earlier instance, which the toolbar still shows.
	 */
	private Button getUndoButton() {
		this.undoButton = new Button("undo");
		// Undo and redo start disabled, and nothing in this class enables them again.
		this.undoButton.setDisable(true);
		
		return this.undoButton;
	}
	
	private Button getRedoButton() {
		this.redoButton = new Button("redo");
		this.redoButton.setDisable(true);
		
		return this.redoButton;
	}
	
	private Node getRegisterButton() {
		this.registerButton = new Button("Register");
		
		return this.registerButton;
	}
	
	private Node getLoginButton() {
		this.loginButton = new Button("Login");
		
		return this.loginButton;
	}
	
	private Node getModelListButton() {
		this.modelListButton = new Button("Open Model");
		// Open Model starts disabled and is switched only by a "loggedIn" event in propertyChange.
		this.modelListButton.setDisable(true);
		
		return this.modelListButton;
	}
	
	private Node getSaveButton() {
		this.saveButton = new Button("Save");
		// Save starts disabled and is switched only by a "modelOpen" event in propertyChange.
		this.saveButton.setDisable(true);
		
		return this.saveButton;
	}
	
	private Node getGridButton() {
		this.gridToggleButton = new ToggleButton("Grid");
		// Grid starts selected. A ChangeListener added through setGridBehaviour fires only on
		// later changes, so the caller has to apply the initial on state itself.
		this.gridToggleButton.setSelected(true);
		
		return this.gridToggleButton;
	}
	
	private Node getExportAsPNGButton() {
		this.exportAsPNGButton = new Button("Export as PNG");
		
		return this.exportAsPNGButton;
	}
	
	
	/**
	 * Diese Methode erzeugt die Palette, welche an der rechten Seite des EditorView zu finden ist.
	 * Sie erzeugt einen Button um einen neuen Branch zu erzeugen und einen Um einen neien Cross
	 * Reference zu joinen.
	 * @return palette
	 * 			Die erzeugte Palette wird zurückgegeben.
	 */
	private VBox createPalette() {
		VBox palette = new VBox();
		
		BranchTermVisual graphic;

		graphic = new BranchTermVisual();
		graphic.setTitle("Term");
		
		// All palette toggles share one group, so at most one create mode is selected at a time.
		// Selecting one deselects the other.
		this.paletteToggleGroup = new ToggleGroup();
		
		this.createVertexToggleButton = new ToggleButton("", graphic);
		this.createVertexToggleButton.setToggleGroup(this.paletteToggleGroup);
		
		this.createBranchToggleButton = new ToggleButton("Branch");
		this.createBranchToggleButton.setToggleGroup(this.paletteToggleGroup);
		// MAX_VALUE lets the button stretch to the VBox width. Together with the 42 minimum
		// height, both palette buttons get the same size.
		this.createBranchToggleButton.setMaxWidth(Double.MAX_VALUE);
		this.createBranchToggleButton.setMinHeight(42);

		this.createCrossReferenceToggleButton = new ToggleButton("Cross Reference");
		this.createCrossReferenceToggleButton.setToggleGroup(this.paletteToggleGroup);
		this.createCrossReferenceToggleButton.setMaxWidth(Double.MAX_VALUE);
		this.createCrossReferenceToggleButton.setMinHeight(42);
		
		palette.setSpacing(25.);
		// Only the top gets 25 of padding, matching the 25 spacing between the buttons.
		palette.setPadding(new Insets(25, 0, 0, 0));
		palette.getChildren().addAll(
				this.createBranchToggleButton,
				this.createCrossReferenceToggleButton);
		
		return palette;
	}
	
	/**
	 * This is the laid-out width, so it is 0 until the palette has gone through a layout pass.
	 */
	public double getPaletteWidth() {
		return this.palette.getWidth();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		switch(evt.getPropertyName()) {
		case EditorModel.PROP_LOGGEDIN:
			// A true value disables Login and enables Open Model, and false does the reverse. The
			// new value must be a Boolean, because a null or another type fails on the cast.
			this.loginButton.setDisable((boolean) evt.getNewValue());
			this.modelListButton.setDisable(!(boolean) evt.getNewValue());
			// Known events return here so that only unknown names reach the log line below.
			return;
		case EditorModel.PROP_MODELOPEN:
			this.saveButton.setDisable(!(boolean) evt.getNewValue());
			return;
		}
		
		// Any other property name is only logged, and no button changes.
		System.out.println("EV: unknown PropertyChangeEvent recieved - " + evt.toString());
	}
	
	
	public ToggleGroup getPaletteToggleGroup() {
		return this.paletteToggleGroup;
	}
	
	
	//	Funktionalität und anzeige --------------------------------------------------------

	public Node getUndoNode() {
		return this.undoButton;
	}

	public Node getRedoNode() {
		return this.redoButton;
	}

	public Node getLoginNode() {
		return this.loginButton;
	}

	public Node getRegisterNode() {
		return this.registerButton;
	}
	
	public Node getModelListNode() {
		return this.modelListButton;
	}
	
	public Node getFunctionalityDisplay() {
		return this.toolBar;
	}
	
	//	Set Actions ------------------------------------------------------------------

	public void setUndoFunctionality(EventHandler<ActionEvent> value) {
		this.undoButton.setOnAction(value);
	}

	public void setRedoFunctionality(EventHandler<ActionEvent> value) {
		this.redoButton.setOnAction(value);
	}
	
	public void setLoginFunctionality(EventHandler<ActionEvent> value) {
		this.loginButton.setOnAction(value);
	}
	
	public void setRegisterFunctionality(EventHandler<ActionEvent> value) {
		this.registerButton.setOnAction(value);
	}
	
	public void setModelListFunctionality(EventHandler<ActionEvent> value) {
		this.modelListButton.setOnAction(value);
	}
	
	public void setSaveFunctionality(EventHandler<ActionEvent> value) {
		this.saveButton.setOnAction(value);
	}
	
	public void setGridBehaviour(ChangeListener<? super Boolean> value) {
		this.gridToggleButton.selectedProperty().addListener(value);
	}
	
	public void setExportAsPNGFunctionality(EventHandler<ActionEvent> value) {
		this.exportAsPNGButton.setOnAction(value);
	}
	
	public void setTestFunctionality(EventHandler<ActionEvent> value) {
		this.testButton.setOnAction(value);
	}
	
	public void setCreateVertexBehaviour(ChangeListener<? super Boolean> value) {
		this.createVertexToggleButton.selectedProperty().addListener(value);
	}
	
	public void setCreateBranchBehaviour(ChangeListener<? super Boolean> value) {
		this.createBranchToggleButton.selectedProperty().addListener(value);
	}
	
	public void setCreateCrossReferenceBehaviour(ChangeListener<? super Boolean> value) {
		this.createCrossReferenceToggleButton.selectedProperty().addListener(value);
	}

}
