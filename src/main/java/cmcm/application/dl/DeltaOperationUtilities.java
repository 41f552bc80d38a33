/*
 * Static helpers turn textual delta operations into DeltaOperation objects and back, and bundle
 * serialized operations into a DeltaRepresentation. convertToDeltaOperation classifies a string by
 * its marker and then parses it, and serializeToTextualDelta writes the reverse form. Attributes
 * are "name value" strings, built by createAttributeString and read by getAttributeValue.
 */
package cmcm.application.dl;

import java.util.ArrayList;
import java.util.List;

public final class DeltaOperationUtilities {
	private DeltaOperationUtilities() {
		// to prevent instantiation
	}
	
	/**
	 * Valid when the string holds "=create", ".change" or ".delete", as tested by
	 * DeltaOperation.getOperationType.
	 */
	public static Boolean isValidDeltaOperationType(String operationAsString) {
		if(DeltaOperation.getOperationType(operationAsString) != "unknown") {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * There is no unknown result: any string without "=create" or ".delete" counts as a change, so
	 * check isValidDeltaOperationType first.
	 */
	public static DeltaOperationType getOperationType(String deltaOperation) {
		if (deltaOperation.contains("=create"))
			return DeltaOperationType.create;
		else if (deltaOperation.contains(".delete"))
			return DeltaOperationType.delete;
			else return DeltaOperationType.change;
	}

	public static void printDeltaOperationToConsole(DeltaOperation deltaOp) {
		System.out.println("DeltaOperation: " + "[[[" + "ID "
				+ deltaOp.getIdentifier() + ", " + "Op "
				+ deltaOp.getOperationType() + ", " + "Elem "
				+ deltaOp.getModelingArtifact() + ", " + "Att "
				+ deltaOp.getAttributes() + "]]]");
	}

	/**
	 * Returns the value part of an attribute string of the form "name value".
	 */
	public static String getAttributeValue(String attribute,
			String desiredAttribute) {
		// Precondition: attribute starts with the name and one space; ("name A", "name") skips 5
		// characters and returns "A".
		return attribute.substring(desiredAttribute.length() + 1);
	}

	/**
	 * Returns the value of the first attribute named by the desired name, or "" if none is.
	 */
	public static String getAttributeValue(List<String> attributes,
			String desiredAttribute) {
		for (String attribute : attributes) {
			// The name is the attribute's first word, so a name inside another attribute's value does
			// not match. The first hit wins.
			if (attribute.startsWith(desiredAttribute + " "))
				return getAttributeValue(attribute, desiredAttribute);
		}
		return "";
	}

	public static DeltaOperation convertToDeltaOperation(String operationAsString) {
		DeltaOperation deltaOp = null;
		switch (getOperationType(operationAsString)) {
		case create:
			deltaOp = DeltaOperation.deserializeCreationFromTextualDelta(operationAsString);
			break;
		case change:
			// This parser splits the parenthesised text at commas into separate attributes, while
			// DeltaOperation's change parser keeps it as one attribute.
			deltaOp = DeltaOperationUtilities.deserializeChangeFromTextualDelta(operationAsString);
			break;
		case delete:
			deltaOp = DeltaOperation.deserializeDeletionFromTextualDelta(operationAsString);
			// deserializeDeletionFromTextualDelta builds the operation with type change, so the
			// type is reset here; otherwise it would serialize as a change.
			deltaOp.setOperationType(DeltaOperationType.delete);
			break;
		default:
			System.out.println("DeltaOperation unknown");
			break;
		}
		return deltaOp;
	}

	/**
	 * For example, ("x", "5") gives "x 5".
	 */
	public static String createAttributeString(String attribute, String value) {
		return attribute + " " + value;
	}

	public static ArrayList<String> createAttributeList(String... attributes) {
		ArrayList<String> attributeList = new ArrayList<String>();
		for (String attr : attributes)
			attributeList.add(attr);
		return attributeList;
	}

	/**
	 * Each operation is serialized with this class's serializer, in argument order; with no
	 * arguments the list is empty.
	 */
	public static DeltaRepresentation deltaOperationsToDeltaRepresentation(
			DeltaOperation... dOps) {
		DeltaRepresentation dR = new DeltaRepresentation();
		ArrayList<String> deltaOperationList = new ArrayList<String>();
		for (DeltaOperation dOp : dOps)
			deltaOperationList.add(serializeToTextualDelta(dOp));
		dR.setOperationList(deltaOperationList);
		return dR;
	}
	
	/**
	 * Example: identifier "e1", artifact "Node" and attributes ["x 5", "y 7"] give
	 * "e1=createNode(x 5,y 7);". The substring drops the trailing comma, and an empty list gives
	 * "e1=createNode();". A delete writes only "e1.delete();".
	 */
	public static String serializeToTextualDelta(DeltaOperation operation) {
		String textualOperation = "";
		if (operation.getOperationType().equals(DeltaOperationType.create)) {
			textualOperation = operation.getIdentifier()
					+ "="
					+ DeltaOperationType.create.toString()
					+ operation.getModelingArtifact() + "(";
			if (!(operation.getAttributes().isEmpty())) {
				for (String attr : operation.getAttributes()) {
					textualOperation = textualOperation + attr + ",";
				}
				textualOperation = textualOperation.substring(0,
						textualOperation.length() - 1);
			}

			textualOperation = textualOperation + ");";
		}

		else if (operation.getOperationType().equals(DeltaOperationType.change)) {
			// Unlike DeltaOperation's version, this writes all attributes comma-joined, after the
			// artifact: "e1.changeNode(a,b);".
			textualOperation = operation.getIdentifier()
					+ "."
					+ DeltaOperationType.change.toString()
					+ operation.getModelingArtifact() + "(";
			if (!(operation.getAttributes().isEmpty())) {
				for (String attr : operation.getAttributes()) {
					textualOperation = textualOperation + attr + ",";
				}
				textualOperation = textualOperation.substring(0,
						textualOperation.length() - 1);
			}

			textualOperation = textualOperation + ");";

		}

		else if (operation.getOperationType().equals(DeltaOperationType.delete)) {
			textualOperation = operation.getIdentifier()
					+ "."
					+ DeltaOperationType.delete.toString()
					+ "();";
		}

		return textualOperation;

	}
	
	/**
	 * For "e1.changeNode(a,b);", the artifact starts 7 characters after the index of ".change",
	 * giving "Node". The attribute text runs from after "(" to length minus 2, which drops ");",
	 * and splits into ["a", "b"]. Empty parentheses yield one empty-string attribute.
	 */
	public static DeltaOperation deserializeChangeFromTextualDelta(String operation) {
		DeltaOperation textualOperation = null;
		String id = operation.substring(0, operation.indexOf(".change"));
		String modelingObject = operation.substring(operation.indexOf(".change") + 7,
				operation.indexOf("("));
		String[] attributeListInitial = operation.substring(
				operation.indexOf("(") + 1, operation.length() - 2).split(",");

		List<String> attributeList = new ArrayList<String>();
		for (String attr: attributeListInitial) 
			attributeList.add(attr);

		textualOperation = new DeltaOperation(id,
				DeltaOperationType.change, modelingObject,
				attributeList);
		return textualOperation;
	}


}
