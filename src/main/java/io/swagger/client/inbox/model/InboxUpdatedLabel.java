/*
 * Carries the labels to apply to a message, as a JSON body with a single labels array that Gson
 * reads and writes. Its own LabelsEnum and Adapter accept only the two read-state values, so any
 * other label string read from JSON becomes a null element. The list starts empty rather than
 * null, which lets addLabelsItem append without creating it first.
 */
package io.swagger.client.inbox.model;

import java.io.IOException;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.CompatUtils;

public class InboxUpdatedLabel
{
	@SerializedName(value = "labels")
	private List<LabelsEnum> labels = new ArrayList<LabelsEnum>();
	
	public InboxUpdatedLabel labels(List<LabelsEnum> labels)
	{
		this.labels = labels;
		return this;
	}
	
	public InboxUpdatedLabel addLabelsItem(LabelsEnum labelsItem)
	{
		// Appends to whatever list the field holds, so that list must be non-null and must accept
		// add. Nothing here recreates it.
		this.labels.add(labelsItem);
		return this;
	}

	/**
	 * the labels applied to this message
	 * @return labels
	 */
	@ApiModelProperty(required = true, value = "the labels applied to this message")
	public List<LabelsEnum> getLabels()
	{
		return labels;
	}
	
	public void setLabels(List<LabelsEnum> labels)
	{
		this.labels = labels;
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
		
		InboxUpdatedLabel inboxUpdatedLabel = (InboxUpdatedLabel) o;
		return CompatUtils.equalsCompat(this.labels, inboxUpdatedLabel.labels);
	}

	@Override
	public int hashCode()
	{
		// Hashes the single field that equals compares.
		return CompatUtils.hashCompat(labels);
	}
	
	@Override
	public String toString()
	{
		return	"class InboxUpdatedLabel {\n" +
				"    labels: " + toIndentedString(labels) + "\n" +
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
/**
 * A two-value subset of InboxMessage.LabelsEnum. The two enums are separate types and do not
 * convert into each other.
 */
@JsonAdapter(LabelsEnum.Adapter.class)
public enum LabelsEnum
{
	READ ("READ"),
	UNREAD ("UNREAD");
	
	private String value;
	
	private LabelsEnum(String value)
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
  	public static LabelsEnum fromValue(String in)
  	{
  		// Case-sensitive scan of the two constants: "READ" maps to READ, while "BOOST", which
  		// InboxMessage.LabelsEnum accepts, returns null here.
  		for (LabelsEnum current: values())
  		{
  			if (String.valueOf(current.value).equals(in))
  			{
  				return current;
  			}
  		}
  		
  		return null;
  	}

public static class Adapter extends TypeAdapter<LabelsEnum>
{
	@Override
	public void write(JsonWriter jsonWriter, LabelsEnum enumeration) throws IOException
	{
		jsonWriter.value(enumeration.getValue());
	}
	
	@Override
	public LabelsEnum read(JsonReader jsonReader) throws IOException
	{
		Object value = jsonReader.nextString();
		// A label other than READ or UNREAD turns into a null list element instead of an error.
		return LabelsEnum.fromValue(String.valueOf(value));
	}
}
}

}
