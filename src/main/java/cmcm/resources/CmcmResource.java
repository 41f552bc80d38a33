package cmcm.resources;

import java.io.File;

/**
 * Shared constants for resources and file paths.
 */
public final class CmcmResource {

	/**
	 * The platform's file separator, for example "/" on Linux.
	 */
	public static final String FS = File.separator;

	private CmcmResource() {
		// to prevent instantiation
	}
}
