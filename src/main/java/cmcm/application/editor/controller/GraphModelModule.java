/*
 * Configures the Guice bindings of the mindmap editor on top of the GEF MVC defaults: the factory
 * that turns contents into parts, plus the adapters that are attached to the viewer, the root
 * part, the term parts and the link parts. Guice calls configure, which first lets MvcFxModule
 * bind its defaults and then adds the mindmap bindings. Each adapter map binder collects entries
 * keyed by AdapterKey, and GEF attaches them to every instance of the adaptable type named when
 * the binder is obtained.
 */
package cmcm.application.editor.controller;

import cmcm.application.editor.controller.behaviors.FeedbackBehavior;
import cmcm.application.editor.controller.graph.GraphModelAnchorProvider;
import cmcm.application.editor.controller.graph.mindmap.MindmapDirectedLinkPart;
import cmcm.application.editor.controller.graph.mindmap.MindmapPartsFactory;
import cmcm.application.editor.controller.graph.mindmap.MindmapTermPart;
import cmcm.application.editor.controller.policies.CreateNewVertexOnClickHandler;
import cmcm.application.editor.controller.policies.mindmap.CreateNewBranchOnClickHandler;
import cmcm.application.editor.controller.policies.mindmap.CreateNewCrossReferenceOnClickHandler;
import cmcm.application.editor.controller.policies.mindmap.ShowCrossReferenceContextMenuOnClickHandler;
import cmcm.application.editor.controller.policies.mindmap.ShowTermContextMenuOnClickHandler;
import cmcm.application.editor.model.ItemCreationModel;

import com.google.inject.multibindings.MapBinder;

import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.common.adapt.AdapterMaps;
import org.eclipse.gef.mvc.fx.MvcFxModule;
import org.eclipse.gef.mvc.fx.handlers.TranslateOnDragHandler;
import org.eclipse.gef.mvc.fx.parts.IContentPartFactory;
import org.eclipse.gef.mvc.fx.parts.IFeedbackPartFactory;
import org.eclipse.gef.mvc.fx.parts.OutlineFeedbackPartFactory;
import org.eclipse.gef.mvc.fx.policies.CreationPolicy;
import org.eclipse.gef.mvc.fx.policies.DeletionPolicy;
import org.eclipse.gef.mvc.fx.providers.ShapeBoundsProvider;

/**
 * Guice module of the mindmap editor: the parts factory and the adapters of the viewer, the root
 * part, the term parts and the cross reference parts.
 */
public class GraphModelModule extends MvcFxModule {

	@Override
	protected void configure() {
		// Runs first so the default GEF bindings, including the calls to the bind...Adapters hooks
		// overridden below, exist before the mindmap bindings are added.
		super.configure();
		// Every content placed into the viewer becomes a part through this factory.
		bind(IContentPartFactory.class).to(MindmapPartsFactory.class);
		// The map binder returned here is tied to MindmapTermPart, so these adapters are attached
		// only to term parts and not to other parts.
		bindMindmapTermPartAdapters(AdapterMaps.getAdapterMapBinder(binder(), MindmapTermPart.class));
		// These entries are attached only to directed link parts.
		bindMindmapDirectedLinkPartAdapters(AdapterMaps.getAdapterMapBinder(binder(), MindmapDirectedLinkPart.class));
	}

	@Override
	protected void bindContentViewerAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder) {
		// Keeps the default viewer adapters; the two entries below are added to them.
		super.bindContentViewerAdapters(adapterMapBinder);
		adapterMapBinder.addBinding(AdapterKey.get(ItemCreationModel.class)).to(ItemCreationModel.class);
		// The key pairs the type with the role constant, so whoever looks this factory up must use
		// the same type and role; a key with the type alone would not match.
		adapterMapBinder.addBinding(AdapterKey.get(IFeedbackPartFactory.class, FeedbackBehavior.FEEDBACK_PART_FACTORY))
				.to(OutlineFeedbackPartFactory.class);
	}

	@Override
	protected void bindRootPartAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder) {
		// Keeps the default root part adapters, so the root part gets the creation, deletion,
		// feedback and click handling below in addition to them.
		super.bindRootPartAdapters(adapterMapBinder);
		adapterMapBinder.addBinding(AdapterKey.get(CreationPolicy.class)).to(CreationPolicy.class);
		adapterMapBinder.addBinding(AdapterKey.get(DeletionPolicy.class)).to(DeletionPolicy.class);
		adapterMapBinder.addBinding(AdapterKey.get(FeedbackBehavior.class)).to(FeedbackBehavior.class);
		adapterMapBinder.addBinding(AdapterKey.get(CreateNewVertexOnClickHandler.class))
				.to(CreateNewVertexOnClickHandler.class);
	}

	/**
	 * Binds the adapters of the term parts: anchors, outline geometry, click and drag handlers.
	 *
	 * @param adapterMapBinder the adapter map of MindmapTermPart
	 */
	protected void bindMindmapTermPartAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder) {
		// Term parts get anchors for their links, shape bounds for their outline, three click
		// handlers and dragging; link parts get only the context menu bound in the next method.
		adapterMapBinder.addBinding(AdapterKey.get(GraphModelAnchorProvider.class)).to(GraphModelAnchorProvider.class);
		adapterMapBinder.addBinding(AdapterKey.get(ShapeBoundsProvider.class)).to(ShapeBoundsProvider.class);
		adapterMapBinder.addBinding(AdapterKey.get(CreateNewBranchOnClickHandler.class))
				.to(CreateNewBranchOnClickHandler.class);
		adapterMapBinder.addBinding(AdapterKey.get(CreateNewCrossReferenceOnClickHandler.class))
				.to(CreateNewCrossReferenceOnClickHandler.class);
		adapterMapBinder.addBinding(AdapterKey.get(ShowTermContextMenuOnClickHandler.class))
				.to(ShowTermContextMenuOnClickHandler.class);
		adapterMapBinder.addBinding(AdapterKey.get(TranslateOnDragHandler.class)).to(TranslateOnDragHandler.class);
	}

	/**
	 * Binds the adapters of the cross reference parts: the context menu.
	 *
	 * @param adapterMapBinder the adapter map of MindmapDirectedLinkPart
	 */
	protected void bindMindmapDirectedLinkPartAdapters(MapBinder<AdapterKey<?>, Object> adapterMapBinder) {
		// This is the only adapter bound here for link parts, so this module gives them no drag
		// handler.
		adapterMapBinder.addBinding(AdapterKey.get(ShowCrossReferenceContextMenuOnClickHandler.class))
				.to(ShowCrossReferenceContextMenuOnClickHandler.class);
	}
}
