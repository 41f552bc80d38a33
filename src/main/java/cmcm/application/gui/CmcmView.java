package cmcm.application.gui;

import java.beans.PropertyChangeListener;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;

/**
 * The CmcmView - this will be the basic abstract class for all of the views.
 * Every View should listen to property changes and react on them.
 */
public abstract class CmcmView extends BorderPane implements PropertyChangeListener {

    /**
     * Init the layout and ensure min-size.
     */
    protected CmcmView() {
        // Runs before subclass field initializers, so createLayout must not rely on fields the
        // subclass initializes itself.
        createLayout();
        // Also called from this constructor, so getMinX and getMinY may only return values
        // available before subclass fields are set.
        setMinWidth(getMinX());
        setMinHeight(getMinY());
    }

    /**
     * Should create the layout.
     */
    protected abstract void createLayout();

    /**
     * Is called when a new view is loaded into the window and sets it as root.
     * Renews the size of the scene, so it fits the content.
     *
     * @param s the scene this view is loaded into
     */
    public void load(Scene s) {
        s.setRoot(this);
        // Deferred so the window is resized after the root swap; the scene must already be in a
        // window when this runs.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                s.getWindow().sizeToScene();
            }

        });
    }

    /**
     * Sounds weird, but we need to get the minimum x with
     * which a View should be rendered to look nice and
     * don't destroy the view itself.
     *
     * @return minimum x-size
     */
    protected abstract double getMinX();

    /**
     * Sounds weird, but we need to get the minimum y with
     * which a View should be rendered to look nice and
     * don't destroy the view itself.
     *
     * @return minimum y-size
     */
    protected abstract double getMinY();
}
