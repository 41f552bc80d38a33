/*
 * Stand-in for Eclipse GEF, which no registry reachable here serves. Written from the calls of
 * this project, with only the members that it and the stand-in itself use.
 */
package org.eclipse.gef.common.adapt;

import com.google.common.reflect.TypeToken;

import java.util.Objects;

/**
 * Identifies an adapter by its type and a role.
 *
 * @param <T> the type of the adapter
 */
public final class AdapterKey<T> {

	/**
	 * The role of adapters that were registered without one.
	 */
	public static final String DEFAULT_ROLE = "default";

	private final TypeToken<T> key;
	private final String role;

	private AdapterKey(TypeToken<T> key, String role) {
		this.key = key;
		this.role = role;
	}

	/**
	 * @param key the type of the adapter
	 * @return a key with the default role
	 */
	public static <T> AdapterKey<T> get(Class<T> key) {
		return get(TypeToken.of(key), DEFAULT_ROLE);
	}

	/**
	 * @param key the type of the adapter
	 * @param role the role of the adapter
	 * @return a key for the type and role
	 */
	public static <T> AdapterKey<T> get(Class<T> key, String role) {
		return get(TypeToken.of(key), role);
	}

	/**
	 * @param key the type of the adapter
	 * @return a key with the default role
	 */
	public static <T> AdapterKey<T> get(TypeToken<T> key) {
		return get(key, DEFAULT_ROLE);
	}

	/**
	 * @param key the type of the adapter
	 * @param role the role of the adapter
	 * @return a key for the type and role
	 */
	public static <T> AdapterKey<T> get(TypeToken<T> key, String role) {
		return new AdapterKey<T>(key, role);
	}

	/**
	 * @return the type of the adapter
	 */
	public TypeToken<T> getKey() {
		return key;
	}

	/**
	 * @return the role of the adapter
	 */
	public String getRole() {
		return role;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AdapterKey)) {
			return false;
		}
		AdapterKey<?> other = (AdapterKey<?>) obj;
		return key.equals(other.key) && role.equals(other.role);
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, role);
	}
}
