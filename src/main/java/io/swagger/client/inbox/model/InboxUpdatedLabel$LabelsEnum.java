package io.swagger.client.inbox.model;

import com.google.gson.annotations.JsonAdapter;

/**
 * A two-value subset of InboxMessage$LabelsEnum. The two enums are separate types and do not
 * convert into each other.
 */
@JsonAdapter(InboxUpdatedLabel$LabelsEnum$Adapter.class)
public enum InboxUpdatedLabel$LabelsEnum
{
	READ ("READ"),
	UNREAD ("UNREAD");
	
	private String value;
	
	private InboxUpdatedLabel$LabelsEnum(String value)
	{
		this.value = value;
	}
	
	public final String getValue()
	{
		return value;
	}
	
	@Override
	public final String toString()
	{
		return String.valueOf(value);
	}
	
	/** Returns the constant with the given value, or null if none matches. */
  	public static InboxUpdatedLabel$LabelsEnum fromValue(String in)
  	{
  		// Exact, case-sensitive match. Any other string, including "BOOST", yields null.
  		for (InboxUpdatedLabel$LabelsEnum current: values())
  		{
  			if (String.valueOf(current.value).equals(in))
  			{
  				return current;
  			}
  		}
  		
  		return null;
  	}
}
