/*
 * Holds the serialized textual delta operations as a plain list of strings.
 */
package cmcm.application.dl;

import java.util.List;

public class DeltaRepresentation
{
	private List<String> operations;
	
	public List<String> getOperationList() 
	{
		return operations;
	}
	
	public void setOperationList(List<String> operationList) 
	{
		operations = operationList;
	}
}
