/*
 * Carries the text of an inbox message together with a map of named arguments, which Gson reads
 * and writes under the @SerializedName keys. The map values are typed Object, so each argument
 * keeps whatever shape Gson builds for it. putMacroArgumentsItem creates the map lazily, and
 * equals, hashCode and toString all cover both fields.
 */
package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.CompatUtils;

@ApiModel(description = "the context of the message. %@ refers to the tagged user ID. Refers detail to [the spec](http://www.kimo.com)")
public class InboxMessageContext
{
	@SerializedName(value = "message")
	private String message = null;
	
	/**
	 * Values are typed Object, so under Gson's default mapping a JSON number such as 3 arrives as
	 * the Double 3.0 and a nested JSON object as a map. Readers must cast each value to match.
	 */
	@SerializedName(value = "macroArguments")
	private Map<String, Object> macroArguments = null;
	
	public InboxMessageContext message(String message)
	{
		this.message = message;
		return this;
	}

	/**
	 * context
	 * @return message
	 */
	@ApiModelProperty(required = true, value = "context")
	public String getMessage()
	{
		return message;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public InboxMessageContext macroArguments(Map<String, Object> macroArguments)
	{
		this.macroArguments = macroArguments;
		return this;
	}
	
	public InboxMessageContext putMacroArgumentsItem(String key, Object macroArgumentsItem)
	{
		// Creates a HashMap on the first put when none was set. A map set through macroArguments
		// or setMacroArguments is written into in place, and a repeated key replaces the earlier
		// value.
		if (this.macroArguments == null)
		{
			this.macroArguments = new HashMap<String, Object>();
		}
	
		this.macroArguments.put(key, macroArgumentsItem);
		return this;
	}
	
	/**
	 * Get macroArguments
	 * @return macroArguments
	 */
	@ApiModelProperty(value = "")
	public Map<String, Object> getMacroArguments()
	{
		return macroArguments;
	}
	
	public void setMacroArguments(Map<String, Object> macroArguments)
	{
		this.macroArguments = macroArguments;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		
		InboxMessageContext inboxMessageContext = (InboxMessageContext) o;
		return CompatUtils.equalsCompat(this.message, inboxMessageContext.message) &&
				CompatUtils.equalsCompat(this.macroArguments, inboxMessageContext.macroArguments);
	}
	
	@Override
	public int hashCode()
	{
		// Hashes the same two fields that equals compares, here passed as an explicit array.
		return CompatUtils.hashCompat(new Object[] {message, macroArguments});
	}
	
	@Override
	public String toString()
	{
		return	"class InboxMessageContext {\n" +
				"    message: " + toIndentedString(message) + "\n" +
				"    macroArguments: " + toIndentedString(macroArguments) + "\n" +
				"}";
	}
	
	/**
	 * Convert the given object to string with each line indented by 4 spaces (except the first
	 * line).
	 */
	private String toIndentedString(Object o)
	{
		if (o == null)
		{
			return "null";
		}
		
		return o.toString().replace("\n", "\n    ");
	}
}
