package io.swagger.client.inbox.model;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class InboxMessage$LabelsEnum$Adapter extends TypeAdapter<InboxMessage$LabelsEnum>
{
	@Override
	public void write(JsonWriter jsonWriter, InboxMessage$LabelsEnum enumeration) throws IOException
	{
		// Writes the wire string from getValue, not the enum constant name.
		jsonWriter.value(enumeration.getValue());
	}
	
	@Override
	public InboxMessage$LabelsEnum read(JsonReader jsonReader) throws IOException
	{
		Object value = jsonReader.nextString();
		// An unknown label string maps to null instead of throwing.
		return InboxMessage$LabelsEnum.fromValue(String.valueOf(value));
	}
}
