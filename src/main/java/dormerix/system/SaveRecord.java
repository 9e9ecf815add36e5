package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** A named record store holding one record of bytes. */
public final class SaveRecord
{
	private RecordStore store;
	private DataInputStream input = null;
	private ByteArrayOutputStream bytes = null;
	private DataOutputStream output = null;

	private SaveRecord(RecordStore store)
	{
		this.store = store;
	}

	/** @return the stored bytes to read, or null when there is no such store */
	public static SaveRecord openForReading(String name)
	{
		try
		{
			SaveRecord record = new SaveRecord(RecordStore.openRecordStore(name, false));
			byte[] data = record.store.getNumRecords() > 0 ? record.store.getRecord(1) : new byte[0];
			record.input = new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
			return record;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/** @return a record whose written bytes replace the store's record on close, or null when the store cannot be opened */
	public static SaveRecord openForWriting(String name)
	{
		try
		{
			SaveRecord record = new SaveRecord(RecordStore.openRecordStore(name, true));
			record.bytes = new ByteArrayOutputStream();
			record.output = new DataOutputStream(record.bytes);
			return record;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public DataInputStream getInputStream()
	{
		return input;
	}

	public DataOutputStream getOutputStream()
	{
		return output;
	}

	public void close() throws Exception
	{
		if(output != null)
		{
			byte[] data = bytes.toByteArray();
			if(store.getNumRecords() > 0)
				store.setRecord(1, data, 0, data.length);
			else
				store.addRecord(data, 0, data.length);
		}
		store.closeRecordStore();
	}
}
