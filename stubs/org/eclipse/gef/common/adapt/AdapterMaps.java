/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.common.adapt;

import com.google.inject.Binder;
import com.google.inject.Binding;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.name.Names;

import java.util.Map;

/**
 * Binds adapters per adaptable class with Guice and registers them on new adaptables.
 */
public final class AdapterMaps {

	private static final TypeLiteral<Map<AdapterKey<?>, Object>> ADAPTER_MAP = new TypeLiteral<Map<AdapterKey<?>, Object>>() {
	};

	private AdapterMaps() {
		// to prevent instantiation
	}

	/**
	 * @param binder the binder of the module
	 * @param adaptableType the class whose instances (and those of its subclasses) get the adapters
	 * @return the map binder to add the adapters of that class to
	 */
	public static MapBinder<AdapterKey<?>, Object> getAdapterMapBinder(Binder binder, Class<?> adaptableType) {
		return MapBinder.newMapBinder(binder, new TypeLiteral<AdapterKey<?>>() {
		}, new TypeLiteral<Object>() {
		}, Names.named(adaptableType.getName()));
	}

	/**
	 * Sets fresh instances of the adapters bound for the adaptable's class and its superclasses.
	 *
	 * @param injector the injector holding the adapter maps
	 * @param adaptable the adaptable to fill
	 */
	public static void injectAdapters(Injector injector, IAdaptable adaptable) {
		for (Class<?> type = adaptable.getClass(); type != null; type = type.getSuperclass()) {
			Binding<Map<AdapterKey<?>, Object>> binding = injector
					.getExistingBinding(Key.get(ADAPTER_MAP, Names.named(type.getName())));
			if (binding != null) {
				binding.getProvider().get().forEach(adaptable::setAdapter);
			}
		}
	}
}
