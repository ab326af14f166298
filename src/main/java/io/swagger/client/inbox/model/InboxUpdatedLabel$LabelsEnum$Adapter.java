package io.swagger.client.inbox.model;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class InboxUpdatedLabel$LabelsEnum$Adapter extends TypeAdapter<InboxUpdatedLabel$LabelsEnum>
{
	@Override
	public void write(JsonWriter jsonWriter, InboxUpdatedLabel$LabelsEnum enumeration) throws IOException
	{
		// Writes the wire string from getValue, not the constant name.
		jsonWriter.value(enumeration.getValue());
	}
	
	@Override
	public InboxUpdatedLabel$LabelsEnum read(JsonReader jsonReader) throws IOException
	{
		Object value = jsonReader.nextString();
		// Any string other than the two known values maps to null instead of throwing.
		return InboxUpdatedLabel$LabelsEnum.fromValue(String.valueOf(value));
	}
}
