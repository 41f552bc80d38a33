package cmcm.application.network.shared.messages;

/*
 * Basic message holding data.
 */
public class DataMessage<T> extends ResponseMessage {
	private T[] data;
	
	/**
	 * Constructor used for deserialization.
	 */
	protected DataMessage() {
		super(null);
	}

	/**
	 * Initializes a DataMessage object
	 * @param type Type of the message.
	 * @param data Data objects.
	 */
	public DataMessage(MessageType type, T... data) {
		super(type);
		// Varargs: called with no data, this is an empty array, not null. An array passed directly
		// is stored as is.
		this.data = data;
	}

	/**
	 * @return Data objects.
	 */
	public T[] getData() {
		return this.data;
	}
	
	public void setData(T... data)
	{
		this.data = data;
	}
}
