/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.common.adapt;

import com.google.common.reflect.TypeToken;

import java.util.Map;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;

/**
 * An object that holds adapters, looked up by their key or by their type.
 */
public interface IAdaptable {

	/**
	 * @return the live map of this adaptable's adapters
	 */
	Map<AdapterKey<?>, Object> getAdapters();

	/**
	 * Returns the adapter registered under the key, else the first adapter of the key's role
	 * (any role for the default role) whose type is a subtype of the key's type.
	 *
	 * @param key the key of the adapter
	 * @return the adapter, or null if there is none
	 */
	@SuppressWarnings("unchecked")
	default <T> T getAdapter(AdapterKey<T> key) {
		Object adapter = getAdapters().get(key);
		if (adapter != null) {
			return (T) adapter;
		}
		for (Map.Entry<AdapterKey<?>, Object> entry : getAdapters().entrySet()) {
			boolean roleMatches = AdapterKey.DEFAULT_ROLE.equals(key.getRole())
					|| key.getRole().equals(entry.getKey().getRole());
			if (roleMatches && entry.getKey().getKey().isSubtypeOf(key.getKey())) {
				return (T) entry.getValue();
			}
		}
		return null;
	}

	/**
	 * @param key the type of the adapter
	 * @return the adapter, or null if there is none
	 */
	default <T> T getAdapter(Class<T> key) {
		return getAdapter(AdapterKey.get(key));
	}

	/**
	 * @param key the type of the adapter
	 * @return the adapter, or null if there is none
	 */
	default <T> T getAdapter(TypeToken<T> key) {
		return getAdapter(AdapterKey.get(key));
	}

	/**
	 * Registers an adapter; a bound adapter learns this adaptable.
	 *
	 * @param key the key of the adapter
	 * @param adapter the adapter
	 */
	@SuppressWarnings("unchecked")
	default void setAdapter(AdapterKey<?> key, Object adapter) {
		getAdapters().put(key, adapter);
		if (adapter instanceof Bound) {
			((Bound<IAdaptable>) adapter).setAdaptable(this);
		}
	}

	/**
	 * An adapter that knows the adaptable it is registered on.
	 *
	 * @param <T> the type of the adaptable
	 */
	interface Bound<T> {

		/**
		 * @return the adaptable this adapter is registered on
		 */
		T getAdaptable();

		/**
		 * @param adaptable the adaptable this adapter is registered on
		 */
		void setAdaptable(T adaptable);

		/**
		 * @return the property holding the adaptable
		 */
		ReadOnlyObjectProperty<T> adaptableProperty();

		/**
		 * Keeps the adaptable in a property of its own, so subclasses may override
		 * adaptableProperty without breaking getAdaptable.
		 *
		 * @param <T> the type of the adaptable
		 */
		class Impl<T> implements Bound<T> {

			private final ReadOnlyObjectWrapper<T> adaptable = new ReadOnlyObjectWrapper<T>();

			@Override
			public T getAdaptable() {
				return adaptable.get();
			}

			@Override
			public void setAdaptable(T adaptable) {
				this.adaptable.set(adaptable);
			}

			@Override
			public ReadOnlyObjectProperty<T> adaptableProperty() {
				return adaptable.getReadOnlyProperty();
			}
		}
	}
}
