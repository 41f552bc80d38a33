/*
 * Checks the textual delta format both ways. A create is written as the identifier, '=create', the
 * artifact name and a parenthesized attribute list. A change or delete is written as the
 * identifier followed by '.change(...)' or '.delete()'. Each sample string is parsed, its parts
 * are checked, and it is serialised back to the identical text. The same file also covers type
 * validation and the helpers that build attribute lists and read values from them.
 */
package cmcm.application.dl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The textual delta format that clients send and apply.
 */
class DeltaOperationUtilitiesTest {

	/**
	 * One fixed identifier, so every expected string can be built by plain concatenation.
	 */
	private static final String ID = "0f8fad5b-d9cb-469f-a165-70867728950e";

	@Test
	void parsesAndWritesCreateChangeAndDelete() {
		// Attributes are "Name value" pairs separated by commas with no space after the comma, so
		// a value may itself contain spaces, as in "Title Idea".
		String create = ID + "=createBranch(Title Idea,Color 0xffa500ff,LastUser ann);";
		DeltaOperation op = DeltaOperationUtilities.convertToDeltaOperation(create);
		assertEquals(DeltaOperationType.create, op.getOperationType());
		assertEquals(ID, op.getIdentifier());
		assertEquals("Branch", op.getModelingArtifact());
		assertEquals(List.of("Title Idea", "Color 0xffa500ff", "LastUser ann"), op.getAttributes());
		// Serialising must rebuild the exact input, including the attribute order and the trailing
		// semicolon.
		assertEquals(create, DeltaOperationUtilities.serializeToTextualDelta(op));

		String change = ID + ".change(X 1.5,Y 2.0,LastUser ann);";
		op = DeltaOperationUtilities.convertToDeltaOperation(change);
		assertEquals(DeltaOperationType.change, op.getOperationType());
		assertEquals(ID, op.getIdentifier());
		assertEquals(List.of("X 1.5", "Y 2.0", "LastUser ann"), op.getAttributes());
		assertEquals(change, DeltaOperationUtilities.serializeToTextualDelta(op));

		String delete = ID + ".delete();";
		op = DeltaOperationUtilities.convertToDeltaOperation(delete);
		assertEquals(DeltaOperationType.delete, op.getOperationType());
		assertEquals(ID, op.getIdentifier());
		assertEquals(delete, DeltaOperationUtilities.serializeToTextualDelta(op));

		// The representation keeps the operations in argument order, delete before create, and
		// stores them as their serialised strings.
		DeltaRepresentation dr = DeltaOperationUtilities.deltaOperationsToDeltaRepresentation(
				DeltaOperationUtilities.convertToDeltaOperation(delete),
				DeltaOperationUtilities.convertToDeltaOperation(create));
		assertEquals(List.of(delete, create), dr.getOperationList());
	}

	@Test
	void validatesTypesAndReadsAttributeValues() {
		assertTrue(DeltaOperationUtilities.isValidDeltaOperationType(ID + "=createRoot(Title R);"));
		assertTrue(DeltaOperationUtilities.isValidDeltaOperationType(ID + ".change(Title R);"));
		assertTrue(DeltaOperationUtilities.isValidDeltaOperationType(ID + ".delete();"));
		// A verb other than create, change or delete fails validation even though the rest of the
		// syntax matches.
		assertFalse(DeltaOperationUtilities.isValidDeltaOperationType(ID + ".rename(Title R);"));

		List<String> attributes = DeltaOperationUtilities.createAttributeList(
				DeltaOperationUtilities.createAttributeString("Title", "Main Topic"), "Color 0x000000ff");
		assertEquals("Main Topic", DeltaOperationUtilities.getAttributeValue(attributes, "Title"));
		assertEquals("0x000000ff", DeltaOperationUtilities.getAttributeValue(attributes, "Color"));
		// An attribute that is absent from the list yields the empty string, so a caller can test
		// the result with isEmpty.
		assertEquals("", DeltaOperationUtilities.getAttributeValue(attributes, "LastUser"));
	}
}
