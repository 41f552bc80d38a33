/*
 * Lazily builds one DynamicAnchor on the visual of the part it is adapted to, and returns that
 * same instance on every later call. The anchor's reference geometry is bound to the anchorage's
 * layout bounds. It is recomputed from the part's Provider<IGeometry> adapter whenever those
 * bounds change.
 */
package cmcm.application.editor.controller.graph;

import com.google.common.reflect.TypeToken;
import com.google.inject.Provider;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.scene.Node;

import org.eclipse.gef.common.adapt.IAdaptable;
import org.eclipse.gef.fx.anchors.DynamicAnchor;
import org.eclipse.gef.fx.anchors.IAnchor;
import org.eclipse.gef.geometry.planar.IGeometry;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * Provider of a dynamic anchor for the visual part it is adapted to.
 *
 */
public class GraphModelAnchorProvider extends IAdaptable.Bound.Impl<IVisualPart<? extends Node>> implements Provider<IAnchor> {

	/**
	 * Created on the first call to get and cached; it stays null until then.
	 */
	private DynamicAnchor anchor;

	@Override
	public ReadOnlyObjectProperty<IVisualPart<? extends Node>> adaptableProperty() {
		return null;
	}

	@Override
	public IAnchor get() {
		// getAdaptable must already return the part when this first runs, since its visual is read
		// here.
		if (anchor == null) {
			Node anchorage = getAdaptable().getVisual();
			anchor = new DynamicAnchor(anchorage);
			DynamicAnchor.AnchorageReferenceGeometry anchorageReferenceGeometry = anchor
					.getComputationParameter(DynamicAnchor.AnchorageReferenceGeometry.class);
			// recompute the reference geometry whenever the layout bounds of the anchorage change
			anchorageReferenceGeometry.bind(new ObjectBinding<IGeometry>() {
				{
					// Binding in the initializer invalidates the value on each layout-bounds
					// change, so computeValue runs again the next time the value is read.
					bind(anchorage.layoutBoundsProperty());
				}

				@Override
				protected IGeometry computeValue() {
					// The part must carry a Provider<IGeometry> adapter; the geometry comes from
					// that provider, not from the layout bounds themselves.
					Provider<IGeometry> geomProvider = getAdaptable().getAdapter(new TypeToken<Provider<IGeometry>>() {
					});
					return geomProvider.get();
				}
			});
		}
		return anchor;
	}

}
