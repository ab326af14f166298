/*
 * Models an error body made of a numeric code, a message, optional stack trace text and a map from
 * strings to strings, each bound to its JSON key for Gson. Fluent setters, getters and void
 * setters all share the same fields, and putArgumentsItem builds the map lazily. equals, hashCode
 * and toString take in all four fields. Two responses with the same code and message but different
 * arguments therefore compare unequal.
 */
package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.CompatUtils;

@ApiModel(description = "the error body")
public class InboxResponse
{
	@SerializedName(value = "code")
	private Integer code = null;
	
	@SerializedName(value = "message")
	private String message = null;
	
	/**
	 * Plain text, not an array of stack frames. toString prints it through toIndentedString, so
	 * each line break in it gains four spaces of indent.
	 */
	@SerializedName(value = "stackTrace")
	private String stackTrace = null;
	
	/**
	 * Values are typed String, so Gson's String handling applies and a JSON number value is read
	 * as its text.
	 */
	@SerializedName(value = "arguments")
	private Map<String, String> arguments = null;
	
	public InboxResponse code(Integer code)
	{
		this.code = code;
		return this;
	}

	/**
	 * code
	 * @return code
	 */
	@ApiModelProperty(value = "code")
	public Integer getCode()
	{
		return code;
	}
	
	public void setCode(Integer code)
	{
		this.code = code;
	}
	
	public InboxResponse message(String message)
	{
		this.message = message;
		return this;
	}

	/**
	 * message
	 * @return message
	 */
	@ApiModelProperty(value = "message")
	public String getMessage()
	{
		return message;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public InboxResponse stackTrace(String stackTrace)
	{
		this.stackTrace = stackTrace;
		return this;
	}

	/**
	 * The detail stack trace message for debug purpose.
	 * @return stackTrace
	 */
	@ApiModelProperty(value = "The detail stack trace message for debug purpose. The property is not shown on producion site.")
	public String getStackTrace()
	{
		return stackTrace;
	}
	
	public void setStackTrace(String stackTrace)
	{
		this.stackTrace = stackTrace;
	}
	
	public InboxResponse arguments(Map<String, String> arguments)
	{
		this.arguments = arguments;
		return this;
	}
	
	public InboxResponse putArgumentsItem(String key, String argumentsItem)
	{
		// Creates a HashMap on the first put. Later puts with the same key overwrite it, and a map
		// supplied through arguments or setArguments is changed in place.
		if (this.arguments == null)
		{
			this.arguments = new HashMap<String, String>();
		}
		
		this.arguments.put(key, argumentsItem);
		return this;
	}
	
	/**
	 * Get arguments
	 * @return arguments
	 */
	@ApiModelProperty(value = "")
	public Map<String, String> getArguments()
	{
		return arguments;
	}
	
	public void setArguments(Map<String, String> arguments)
	{
		this.arguments = arguments;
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
		
		InboxResponse inboxResponse = (InboxResponse) o;
		// All four fields must match, including the stackTrace text.
		return CompatUtils.equalsCompat(this.code, inboxResponse.code) &&
				CompatUtils.equalsCompat(this.message, inboxResponse.message) &&
				CompatUtils.equalsCompat(this.stackTrace, inboxResponse.stackTrace) &&
				CompatUtils.equalsCompat(this.arguments, inboxResponse.arguments);
	}
	
	@Override
	public int hashCode()
	{
		// Uses the same fields in the same order as equals, so equal responses produce equal hash
		// inputs.
		return CompatUtils.hashCompat(code, message, stackTrace, arguments);
	}
	
	@Override
	public String toString()
	{
		return	"class InboxResponse {\n" +
				"    code: " + toIndentedString(code) + "\n" +
				"    message: " + toIndentedString(message) + "\n" +
				"    stackTrace: " + toIndentedString(stackTrace) + "\n" +
				"    arguments: " + toIndentedString(arguments) + "\n" +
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
