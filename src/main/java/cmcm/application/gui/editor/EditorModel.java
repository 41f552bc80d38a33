/*
 * Holds the editor's state: a GEF historicizing domain obtained from a Guice injector built with
 * GraphModelModule, and the item creation model adapted from its content viewer. It also holds the
 * current graph model, the editor scene, the delta change listener and two flags. Only the
 * loggedIn and modelOpen flags are observable, through PropertyChangeSupport under the names
 * PROP_LOGGEDIN and PROP_MODELOPEN.
 */
package cmcm.application.gui.editor;

import cmcm.application.dl.calculator.DeltaChangeListener;
import cmcm.application.editor.controller.GraphModelModule;
import cmcm.application.editor.model.ItemCreationModel;
import cmcm.application.editor.model.graph.GraphModel;

import com.google.inject.Guice;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javafx.scene.Scene;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.mvc.fx.domain.HistoricizingDomain;
import org.eclipse.gef.mvc.fx.domain.IDomain;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

public class EditorModel {

	public static final String PROP_LOGGEDIN = "loggedIn";
	public static final String PROP_MODELOPEN = "modelOpen";

	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	// The content graph model
	private GraphModel graphModel;

	private ItemCreationModel cModel;

	private HistoricizingDomain hDomain; 

	private Scene editorScene;
	
	private DeltaChangeListener dCL;
	
	private boolean loggedIn;
	
	private boolean modelOpen;


	public EditorModel() {
		GraphModelModule module = new GraphModelModule();
		// The cast requires the module to bind IDomain to a HistoricizingDomain. Otherwise
		// construction fails with a ClassCastException.
		hDomain = (HistoricizingDomain) Guice.createInjector(module).getInstance(IDomain.class);
		// This must follow the domain assignment, because getContentViewer reads hDomain.
		cModel = getContentViewer().getAdapter(ItemCreationModel.class);
		
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.pcs.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.pcs.removePropertyChangeListener(listener);
	}
	
	public IViewer getContentViewer() {
		// The viewer is looked up by its content role on every call. After setHDomain it comes
		// from the new domain, but cModel is not refreshed.
		return hDomain.getAdapter(AdapterKey.get(IViewer.class, IDomain.CONTENT_VIEWER_ROLE)); 
	}

	public GraphModel getGraphModel() {
		return graphModel;
	}

	public void setGraphModel(GraphModel graphModel) {
		this.graphModel = graphModel;
	}

	public ItemCreationModel getItemCreationModel() {
		return cModel;
	}

	public void setItemCreationModel(ItemCreationModel cModel) {
		this.cModel = cModel;
	}

	public HistoricizingDomain getHDomain() {
		return hDomain;
	}

	public void setHDomain(HistoricizingDomain hDomain) {
		this.hDomain = hDomain;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		// The third argument reads the old value and then assigns the field. firePropertyChange
		// sends nothing when the old and new values are equal, so setting true twice notifies
		// once.
		this.pcs.firePropertyChange(PROP_LOGGEDIN, this.loggedIn, this.loggedIn = loggedIn);
	}

	public boolean isModelOpen() {
		return modelOpen;
	}

	public void setModelOpen(boolean modelOpen) {
		pcs.firePropertyChange(PROP_MODELOPEN, this.modelOpen, this.modelOpen = modelOpen);
	}

	public Scene getEditorScene() {
		return editorScene;
	}

	public void setEditorScene(Scene editorScene) {
		this.editorScene = editorScene;
	}

	public DeltaChangeListener getDeltaChangeListener() {
		return dCL;
	}

	public void setDeltaChangeListener(DeltaChangeListener dCL) {
		this.dCL = dCL;
	}
	
}
