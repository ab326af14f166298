/*
 * Describes the sender or receiver attached to an inbox message, with each field bound to a JSON
 * key for Gson. Properties are reached through fluent setters that return this, getters and void
 * setters, all over the same fields with no validation. The two Boolean flags start as false
 * rather than null. Gson builds the object through the implicit no-arg constructor, so JSON
 * without those keys leaves them false. equals and hashCode cover all five fields.
 */
package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

@ApiModel(description = "the sender/receiver of this message, which would be a artist, fan or system.")
public class InboxMessageUser
{
	@SerializedName(value = "displayName")
	private String displayName = null;
	
	@SerializedName(value = "userId")
	private Long userId = null;
	
	@SerializedName(value = "portraitUrl")
	private String portraitUrl = null;
	
	/**
	 * A boxed Boolean defaulting to false. It can still become null through artist, setArtist or a
	 * JSON null, and unboxing a null getArtist() result throws NullPointerException.
	 */
	@SerializedName(value = "artist")
	private Boolean artist = false;
  	
  	/**
  	 * Same false default and the same null possibility as artist.
  	 */
  	@SerializedName(value = "superFan")
  	private Boolean superFan = false;
  	
	public InboxMessageUser displayName(String displayName)
	{
		this.displayName = displayName;
		return this;
	}

	/**
	 * the display name of the user
	 * @return displayName
	 */
	@ApiModelProperty(value = "the display name of the user")
	public String getDisplayName()
	{
		return displayName;
	}
	
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	
	public InboxMessageUser userId(Long userId)
	{
		this.userId = userId;
		return this;
	}

	/**
	 * the user id from the system
	 * @return userId
	 */
	@ApiModelProperty(value = "the user id from the system")
	public Long getUserId()
	{
		return userId;
	}
	
	public void setUserId(Long userId)
	{
		this.userId = userId;
	}
	
	public InboxMessageUser portraitUrl(String portraitUrl)
	{
		this.portraitUrl = portraitUrl;
		return this;
	}

	/**
	 * the portrait url
	 * @return portraitUrl
	 */
	@ApiModelProperty(value = "the portrait url")
	public String getPortraitUrl()
	{
		return portraitUrl;
	}
	
	public void setPortraitUrl(String portraitUrl)
	{
		this.portraitUrl = portraitUrl;
	}
	
	public InboxMessageUser artist(Boolean artist)
	{
		this.artist = artist;
		return this;
	}

	/**
	 * the user is an artist or not
	 * @return artist
	 */
	@ApiModelProperty(value = "the user is an artist or not")
	public Boolean getArtist()
	{
		return artist;
	}
	
	public void setArtist(Boolean artist)
	{
		this.artist = artist;
	}
	
	public InboxMessageUser superFan(Boolean superFan)
	{
		this.superFan = superFan;
		return this;
	}
	
	/**
  	 * the user is a super fan or not
  	 * @return superFan
  	 */
	@ApiModelProperty(value = "the user is a super fan or not")
	public Boolean getSuperFan()
	{
		return superFan;
	}

	public void setSuperFan(Boolean superFan)
	{
		this.superFan = superFan;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		
		// Comparing getClass() keeps an instance of a subclass from ever equalling an instance of
		// this class.
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		
		InboxMessageUser inboxMessageUser = (InboxMessageUser) o;
		// Compares all five fields, so the same userId with a different displayName or portraitUrl
		// counts as a different user.
		return CompatUtils.equalsCompat(this.displayName, inboxMessageUser.displayName) &&
				CompatUtils.equalsCompat(this.userId, inboxMessageUser.userId) &&
				CompatUtils.equalsCompat(this.portraitUrl, inboxMessageUser.portraitUrl) &&
				CompatUtils.equalsCompat(this.artist, inboxMessageUser.artist) &&
      			CompatUtils.equalsCompat(this.superFan, inboxMessageUser.superFan);
	}
	
	@Override
	public int hashCode()
	{
		// Uses the same five fields as equals, so equal users give hashCompat the same arguments.
		return CompatUtils.hashCompat(displayName, userId, portraitUrl, artist, superFan);
	}
	
	@Override
	public String toString()
	{
		return	"class InboxMessageUser {\n" +
				"    displayName: " + toIndentedString(displayName) + "\n" +
				"    userId: " + toIndentedString(userId) + "\n" +
				"    portraitUrl: " + toIndentedString(portraitUrl) + "\n" +
				"    artist: " + toIndentedString(artist) + "\n" +
				"    superFan: " + toIndentedString(superFan) + "\n" +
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
