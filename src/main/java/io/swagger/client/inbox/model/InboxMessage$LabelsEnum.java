package io.swagger.client.inbox.model;

import com.google.gson.annotations.JsonAdapter;

/**
 * The adapter fixes the JSON form, so renaming a constant would not change its wire string.
 */
@JsonAdapter(InboxMessage$LabelsEnum$Adapter.class)
public enum InboxMessage$LabelsEnum
{
	READ ("READ"),
	UNREAD ("UNREAD"),
	BOOST ("BOOST"),
	ACTIVITY ("ACTIVITY"),
	FEED ("FEED"),
	FANFEED ("FANFEED"),
	POST ("POST"),
	COMMENT ("COMMENT"),
	REPLY ("REPLY"),
	MENTION ("MENTION"),
	SYSTEM ("SYSTEM"),
	REWARD ("REWARD"),
	PUBLIC ("PUBLIC"),
	SUPERFAN ("SUPERFAN");
	
	private String value;
	
	private InboxMessage$LabelsEnum(String value)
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
  	public static InboxMessage$LabelsEnum fromValue(String in)
  	{
  		// Exact, case-sensitive match against the wire strings. "read" or a null input returns
  		// null.
  		for (InboxMessage$LabelsEnum current: values())
  		{
  			if (String.valueOf(current.value).equals(in))
  			{
  				return current;
  			}
  		}
  		
  		return null;
  	}
}
