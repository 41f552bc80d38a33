/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.mvc.fx;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.multibindings.MapBinder;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.common.adapt.AdapterMaps;
import org.eclipse.gef.mvc.fx.domain.HistoricizingDomain;
import org.eclipse.gef.mvc.fx.domain.IDomain;
import org.eclipse.gef.mvc.fx.models.GridModel;
import org.eclipse.gef.mvc.fx.models.HoverModel;
import org.eclipse.gef.mvc.fx.models.SelectionModel;
import org.eclipse.gef.mvc.fx.parts.LayeredRootPart;
import org.eclipse.gef.mvc.fx.viewer.IViewer;
import org.eclipse.gef.mvc.fx.viewer.InfiniteCanvasViewer;

/**
 * Binds a historicizing domain with one content viewer, its root part and the viewer models.
 * Subclasses add adapters through the bind... hooks and AdapterMaps.
 */
public class MvcFxModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(IDomain.class).to(HistoricizingDomain.class).in(Singleton.class);
		bind(IViewer.class).to(InfiniteCanvasViewer.class).in(Singleton.class);
		AdapterMaps.getAdapterMapBinder(binder(), HistoricizingDomain.class)
				.addBinding(AdapterKey.get(IViewer.class, IDomain.CONTENT_VIEWER_ROLE)).to(IViewer.class);
		bindContentViewerAdapters(AdapterMaps.getAdapterMapBinder(binder(), InfiniteCanvasViewer.class));
		bindRootPartAdapters(AdapterMaps.getAdapterMapBinder(binder(), LayeredRootPart.class));
	}

	/**
	 * Binds the adapters of the content viewer: the grid, selection and hover models.
	 *
	 * @param adapterMapBinder the adapter map of the content viewer
	 */
	protected void bindContentViewerAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder) {
		adapterMapBinder.addBinding(AdapterKey.get(GridModel.class)).to(GridModel.class);
		adapterMapBinder.addBinding(AdapterKey.get(SelectionModel.class)).to(SelectionModel.class);
		adapterMapBinder.addBinding(AdapterKey.get(HoverModel.class)).to(HoverModel.class);
	}

	/**
	 * Binds the adapters of the content viewer's root part; none by default.
	 *
	 * @param adapterMapBinder the adapter map of the root part
	 */
	protected void bindRootPartAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder) {
	}
}
