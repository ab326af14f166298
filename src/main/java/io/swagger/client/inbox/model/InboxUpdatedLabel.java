package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.CompatUtils;

/**
 * Holds the labels for a label update. Its enum allows only READ and UNREAD.
 */
public class InboxUpdatedLabel
{
	/**
	 * Starts as an empty list rather than null, unlike InboxMessage.labels. That is why
	 * addLabelsItem appends without creating a list.
	 */
	@SerializedName(value = "labels")
	private List<InboxUpdatedLabel$LabelsEnum> labels = new ArrayList<InboxUpdatedLabel$LabelsEnum>();
	
	public InboxUpdatedLabel labels(List<InboxUpdatedLabel$LabelsEnum> labels)
	{
		this.labels = labels;
		return this;
	}
	
	public InboxUpdatedLabel addLabelsItem(InboxUpdatedLabel$LabelsEnum labelsItem)
	{
		this.labels.add(labelsItem);
		return this;
	}

	/**
	 * the labels applied to this message
	 * @return labels
	 */
	@ApiModelProperty(required = true, value = "the labels applied to this message")
	public List<InboxUpdatedLabel$LabelsEnum> getLabels()
	{
		return labels;
	}
	
	/**
	 * A list passed here replaces the initial empty one. addLabelsItem then appends to the
	 * caller's list.
	 */
	public void setLabels(List<InboxUpdatedLabel$LabelsEnum> labels)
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
}
