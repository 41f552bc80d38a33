package cmcm.application.gui;

import cmcm.application.dl.calculator.DeltaChangeListener;
import cmcm.application.editor.model.ItemCreationModel;
import cmcm.application.editor.model.graph.GraphModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javafx.scene.Scene;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.mvc.fx.domain.HistoricizingDomain;
import org.eclipse.gef.mvc.fx.domain.IDomain;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

/**
 * This Model sends events in case of a active model or a login
 */
public class Model {

    /**
     * Property names carried by the events; listeners compare against these constants.
     */
    public static final String PROP_LOGGEDIN = "loggedIn";
    public static final String PROP_MODELOPEN = "modelOpen";

    // Helper for Events:
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    private GraphModel graphModel;

    private HistoricizingDomain hDomain;

    private Scene editorScene;

    private DeltaChangeListener dCL;

    private boolean loggedIn;
    private boolean modelOpen;

    /**
     * Constructor for Model
     * loggedIn and modelOpen start as false, cause we have to login and open a model
     *
     * @param hDomain the domain holding the content viewer
     */
    public Model(HistoricizingDomain hDomain) {
        // loggedIn and modelOpen start false; graphModel, editorScene and the delta listener stay
        // null until their setters run.
        this.hDomain = hDomain;
    }

    /**
     * Adds Listener for model
     *
     * @param listener the listener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    /**
     * Removes Listener for model
     *
     * @param listener the listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    /**
     * Gets the Viewer
     *
     * @return the content viewer of the domain
     */
    public IViewer getContentViewer() {
        // Looked up on every call by the role the viewer was registered under in the domain.
        return hDomain.getAdapter(AdapterKey.get(IViewer.class, IDomain.CONTENT_VIEWER_ROLE));
    }

    /**
     * Returns the used graphmodel
     *
     * @return the graph model
     */
    public GraphModel getGraphModel() {
        return graphModel;
    }

    /**
     * Sets the used graphmodel
     *
     * @param graphModel the graph model
     */
    public void setGraphModel(GraphModel graphModel) {
        this.graphModel = graphModel;
    }

    public ItemCreationModel getItemCreationModel() {
        // Depends on an ItemCreationModel adapter being registered on the content viewer.
        return getContentViewer().getAdapter(ItemCreationModel.class);
    }

    public HistoricizingDomain getHDomain() {
        return hDomain;
    }

    public boolean isLoggedIn() { return loggedIn; }

    public void setLoggedIn(boolean loggedIn) {
        // PropertyChangeSupport fires nothing when old and new values are equal, so setting the
        // current value notifies no listener.
        boolean previousLoggedIn = this.loggedIn;
        this.loggedIn = loggedIn;
        pcs.firePropertyChange(PROP_LOGGEDIN, previousLoggedIn, loggedIn);
    }

    public boolean isModelOpen() { return modelOpen; }

    public void setModelOpen(boolean modelOpen) {
        // As with loggedIn, repeating the current value fires no event.
        boolean previousModelOpen = this.modelOpen;
        this.modelOpen = modelOpen;
        pcs.firePropertyChange(PROP_MODELOPEN, previousModelOpen, modelOpen);
    }

    public Scene getEditorScene() { return editorScene; }

    public void setEditorScene(Scene s) { this.editorScene = s; }

    public DeltaChangeListener getDeltaChangeListener() { return dCL; }

    public void setDeltaChangeListener(DeltaChangeListener dCL) { this.dCL = dCL; }
}
