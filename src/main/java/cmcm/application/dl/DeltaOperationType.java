/*
 * Kinds of delta operation; each constant name is written verbatim into textual deltas.
 */
package cmcm.application.dl;

public enum DeltaOperationType {
	create, change, delete;
}
