package cmcm.application.dl;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses and writes one delta line. Creations look like "n1=createNode(a,b);", and changes and
 * deletions look like "n1.change(...);" and "n1.delete();".
 */
public class DeltaOperation {
	
	/**
	 * Creates a DeltaOperation from a textual delta operation.
	 * @param operation the given operation in string format
	 * @return The created DeltaOperation
	 */
	public static DeltaOperation deserializeChangeFromTextualDelta(String operation) {
		DeltaOperation textualOperation = null;
		// If ".change" is absent, indexOf gives -1 and substring throws. The 7 below is the length
		// of ".change".
		String id = operation.substring(0, operation.indexOf(".change"));
		String modelingObject = operation.substring(operation.indexOf(".change") + 7,
				operation.indexOf("("));
		List<String> attributeList = new ArrayList<String>();
		// length()-2 drops the trailing ");". The whole parenthesised text becomes one attribute,
		// commas included: "e1.changeNode(name x,y 2);" gives id "e1", artifact "Node" and the
		// single attribute "name x,y 2".
		attributeList.add(operation.substring(operation.indexOf("(") + 1,
				operation.length() - 2));

		textualOperation = new DeltaOperation(id,
				DeltaOperationType.change, modelingObject,
				attributeList);
		return textualOperation;
	}
	
	/**
	 * Creates a DeltaOperation from a textual delta operation.
	 * @param operation the given operation in string format
	 * @return The created DeltaOperation
	 */
	public static DeltaOperation deserializeCreationFromTextualDelta(String operation) {
		DeltaOperation textualOperation = null;
		String id = operation.substring(0, operation.indexOf("=create"));
		// 7 is the length of "=create".
		String modelingObject = operation.substring(operation.indexOf("=create") + 7,
				operation.indexOf("("));
		// "n1=createNode(name a,x 2);" gives id "n1", artifact "Node" and attributes ["name a", "x
		// 2"]. Empty parentheses give one empty-string attribute, not an empty list.
		String[] attributeListInitial = operation.substring(
				operation.indexOf("(") + 1, operation.length() - 2).split(",");

		List<String> attributeList = new ArrayList<String>();
		for (String attr: attributeListInitial) 
			attributeList.add(attr);

		textualOperation = new DeltaOperation(id,
				DeltaOperationType.create, modelingObject,
				attributeList);
		return textualOperation;
	}

	/**
	 * Creates a DeltaOperation from a textual delta operation.
	 * @param operation the given operation in string format
	 * @return The created DeltaOperation
	 */
	public static DeltaOperation deserializeDeletionFromTextualDelta(String operation) {
		DeltaOperation textualOperation = null;		
		String id = operation.substring(0, operation.indexOf(".delete"));		
		String modelingObject = "none";				
		List<String> attributeList = new ArrayList<String>();
		attributeList.add("none");
		// The type is set to change here. convertToDeltaOperation switches it to delete
		// afterwards.
		textualOperation = new DeltaOperation(id,
				DeltaOperationType.change, modelingObject,
				attributeList);
		return textualOperation;
	}
	
	/**
	 * Extracts the operation type from the textual operation
	 * @param operation The textual operation
	 * @return create,change or delete
	 */
	public static String getOperationType(String operation){
		// "=create" is checked first, so a creation whose attributes contain ".change" still
		// counts as create.
		if(operation.contains("=create"))
			return "create";
		else if (operation.contains(".change"))
			return "change";
		else if (operation.contains(".delete"))
			return "delete";
		else
			return "unknown";
	}
	
	/**
	 * Write the DeltaOperation Object back into a textual delta operation.
	 * @param operation DeltaOperation Object
	 * @return Delta operation in String format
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
				// Drops the final comma, and only when at least one attribute was written.
				textualOperation = textualOperation.substring(0,
						textualOperation.length() - 1);
			}

			textualOperation = textualOperation + ");";
		}

		else if (operation.getOperationType().equals(DeltaOperationType.change)) {
			// Writes only the first attribute and no artifact: "e1.change(name x);". Reading it
			// back gives an empty artifact, and an empty attribute list throws here.
			textualOperation = operation.getIdentifier()
					+ "."
					+ DeltaOperationType.change.toString()
					+ "("
					+ operation.getAttributes().get(0) + ");";

		}

		else if (operation.getOperationType().equals(DeltaOperationType.delete)) {
			textualOperation = operation.getIdentifier()
					+ "."
					+ DeltaOperationType.delete.toString()
					+ "();";
		}

		return textualOperation;

	}
	
	public DeltaOperation() {
		
	}
	
	public DeltaOperation(String id, DeltaOperationType operation,
			String modelingObject, List<String> attributeList) {
		this.identifier = id;
		this.operationType = operation;
		this.modelingArtifact = modelingObject;
		// The list is stored as given, not copied, so later changes to it show up here.
		this.attributes = attributeList;
	}
	
	private String identifier;
	private DeltaOperationType operationType;
	private String modelingArtifact;
	private List<String> attributes;
	
	/**
	 * Throws if the attribute list is empty.
	 */
	public String getAttribute() {
		return attributes.get(0);
	}
	
	public List<String> getAttributes() {
		return attributes;
	}
	
	public String getIdentifier() {
		return identifier;
	}
	
	public String getModelingArtifact() {
		return modelingArtifact;
	}
	
	public DeltaOperationType getOperationType() {
		return operationType;
	}

	public void setAttributes(List<String> attributes) {
		this.attributes = attributes;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setModelingArtifact(String modelingArtifact) {
		this.modelingArtifact = modelingArtifact;
	}

	public void setOperationType(DeltaOperationType operationType) {
		this.operationType = operationType;
	}

}
