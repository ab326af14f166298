/*
 * Holds one inbox message as a mutable bean that Gson reads from and writes to JSON, with each
 * field bound to its JSON key by @SerializedName. Each property has three accessors over the same
 * field: a fluent setter that returns this for chaining, a getter and a void setter. None of them
 * checks or copies its value. The nested LabelsEnum and its Adapter turn label strings into
 * constants and back, so labels arrive as enum values. context, sender and receiver are nested
 * model objects, and their toString output is indented into this one.
 */
package io.swagger.client.inbox.model;

import java.io.IOException;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.CompatUtils;

import org.joda.time.DateTime;

@ApiModel(description = "the message in the inbox")
public class InboxMessage
{
	@SerializedName(value = "messageId")
	private Long messageId = null;
	
	/**
	 * Starts null rather than empty, so getLabels() returns null until a list is set or
	 * addLabelsItem creates one.
	 */
	@SerializedName(value = "labels")
	private List<LabelsEnum> labels = null;
	
	@SerializedName(value = "thumbnail")
	private String thumbnail = null;
	
	@SerializedName(value = "context")
	private InboxMessageContext context = null;
	
	@SerializedName(value = "createdAt")
	private DateTime createdAt = null;
	
	@SerializedName(value = "deeplink")
	private String deeplink = null;
	
	@SerializedName(value = "sender")
	private InboxMessageUser sender = null;
	
	@SerializedName(value = "receiver")
  	private InboxMessageUser receiver = null;
	
	public InboxMessage messageId(Long messageId)
	{
		this.messageId = messageId;
		return this;
	}

	/**
	 * the unique id of the message
	 * @return messageId
	 */
	@ApiModelProperty(value = "the unique id of the message")
	public Long getMessageId()
	{
		return messageId;
	}
	
	public void setMessageId(Long messageId)
	{
		this.messageId = messageId;
	}
	
	/**
	 * Stores the caller's list itself, so later changes to that list show through getLabels and
	 * equals.
	 */
	public InboxMessage labels(List<LabelsEnum> labels)
	{
		this.labels = labels;
		return this;
	}
	
	public InboxMessage addLabelsItem(LabelsEnum labelsItem)
	{
		// Creates the list lazily so the first add works when no list was set. A list set through
		// labels or setLabels is appended to in place, so it must accept add.
		if (this.labels == null)
		{
			this.labels = new ArrayList<LabelsEnum>();
		}
		
		this.labels.add(labelsItem);
		return this;
	}

	/**
	 * the labels applied to this message
	 * @return labels
	 */
	@ApiModelProperty(value = "the labels applied to this message")
	public List<LabelsEnum> getLabels()
	{
		return labels;
	}
	
	public void setLabels(List<LabelsEnum> labels)
	{
		this.labels = labels;
	}
	
	public InboxMessage thumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
		return this;
	}

	/**
	 * the thumbnail url
	 * @return thumbnail
	 */
	@ApiModelProperty(value = "the thumbnail url")
	public String getThumbnail()
	{
		return thumbnail;
	}
	
	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}
	
	public InboxMessage context(InboxMessageContext context)
	{
		this.context = context;
		return this;
	}

	/**
	 * Get context
	 * @return context
	 */
	@ApiModelProperty(value = "")
	public InboxMessageContext getContext()
	{
		return context;
	}
	
	public void setContext(InboxMessageContext context)
	{
		this.context = context;
	}
	
	public InboxMessage createdAt(DateTime createdAt)
	{
		this.createdAt = createdAt;
		return this;
	}

	/**
	 * created time in UTC
	 * @return createdAt
	 */
	@ApiModelProperty(value = "created time in UTC")
	public DateTime getCreatedAt()
	{
		return createdAt;
	}
	
	public void setCreatedAt(DateTime createdAt)
	{
		this.createdAt = createdAt;
	}
	
	public InboxMessage deeplink(String deeplink)
	{
		this.deeplink = deeplink;
		return this;
	}

	/**
	 * the related url of the content
	 * @return deeplink
	 */
	@ApiModelProperty(value = "the related url of the content")
	public String getDeeplink()
	{
		return deeplink;
	}
	
	public void setDeeplink(String deeplink)
	{
		this.deeplink = deeplink;
	}
	
	public InboxMessage sender(InboxMessageUser sender)
	{
		this.sender = sender;
		return this;
	}
	
	/**
	 * Get sender
	 * @return sender
	 */
	@ApiModelProperty(value = "")
	public InboxMessageUser getSender()
	{
		return sender;
	}
	
	public void setSender(InboxMessageUser sender)
	{
		this.sender = sender;
	}
	
	public InboxMessage receiver(InboxMessageUser receiver)
	{
		this.receiver = receiver;
		return this;
	}
	
	/**
  	 * Get receiver
  	 * @return receiver
  	 */
	@ApiModelProperty(value = "")
	public InboxMessageUser getReceiver()
	{
		return receiver;
	}
	
	public void setReceiver(InboxMessageUser receiver)
	{
		this.receiver = receiver;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		
		// Comparing getClass() instead of using instanceof means an instance of a subclass never
		// equals an InboxMessage.
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		
		InboxMessage inboxMessage = (InboxMessage) o;
		// All eight fields take part, so two messages with the same messageId but different labels
		// or createdAt are not equal.
		return CompatUtils.equalsCompat(this.messageId, inboxMessage.messageId) &&
				CompatUtils.equalsCompat(this.labels, inboxMessage.labels) &&
				CompatUtils.equalsCompat(this.thumbnail, inboxMessage.thumbnail) &&
				CompatUtils.equalsCompat(this.context, inboxMessage.context) &&
				CompatUtils.equalsCompat(this.createdAt, inboxMessage.createdAt) &&
				CompatUtils.equalsCompat(this.deeplink, inboxMessage.deeplink) &&
				CompatUtils.equalsCompat(this.sender, inboxMessage.sender) &&
      			CompatUtils.equalsCompat(this.receiver, inboxMessage.receiver);
	}
	
	@Override
	public int hashCode()
	{
		// Passes the same eight fields that equals compares, so equal messages hand hashCompat
		// identical arguments. A field added to one of the two methods needs the same change in
		// the other.
		return CompatUtils.hashCompat(messageId, labels, thumbnail, context, createdAt, deeplink, sender, receiver);
	}
	
	@Override
	public String toString()
	{
		// Nested objects print through toIndentedString, so their own multi-line toString output
		// lines up under the matching key.
		return	"class InboxMessage {\n" +
				"    messageId: " + toIndentedString(messageId) + "\n" +
				"    labels: " + toIndentedString(labels) + "\n" +
				"    thumbnail: " + toIndentedString(thumbnail) + "\n" +
				"    context: " + toIndentedString(context) + "\n" +
				"    createdAt: " + toIndentedString(createdAt) + "\n" +
				"    deeplink: " + toIndentedString(deeplink) + "\n" +
				"    sender: " + toIndentedString(sender) + "\n" +
				"    receiver: " + toIndentedString(receiver) + "\n" +
				"}";
	}
	
	/**
	 * Convert the given object to string with each line indented by 4 spaces (except the first
	 * line).
	 */
	private String toIndentedString(Object o)
	{
		// A null field prints as the word null instead of failing on toString().
		if (o == null)
		{
			return "null";
		}
		
		// Indents every line after the first, so "class X {\n    a: 1\n}" becomes "class X {\n
		// a: 1\n    }".
		return o.toString().replace("\n", "\n    ");
	}
/**
 * The annotation makes Gson use Adapter below, which maps each constant by its string value rather
 * than by its constant name; here both are the same text.
 */
@JsonAdapter(LabelsEnum.Adapter.class)
public enum LabelsEnum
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
  		// Linear scan over values() with case-sensitive equals. "UNREAD" gives UNREAD, while
  		// "unread", an unknown label or a null input all fall through to return null.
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
		// Writes the string value, so FANFEED goes out as the JSON string "FANFEED".
		jsonWriter.value(enumeration.getValue());
	}
	
	@Override
	public LabelsEnum read(JsonReader jsonReader) throws IOException
	{
		// Reads the next token as a string; a JSON number token also yields its text.
		Object value = jsonReader.nextString();
		// Text that matches no constant maps to null rather than failing, so an unknown label
		// becomes a null element in the labels list.
		return LabelsEnum.fromValue(String.valueOf(value));
	}
}
}

}
