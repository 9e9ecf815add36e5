package dormerix.system;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/** The text table: KEY=text lines of a UTF-8 resource. */
public final class Strings
{
	public static Hashtable table = new Hashtable();

	/** Reads the resource at path into the table */
	public static Strings load(String path) throws java.io.IOException
	{
		InputStream in = Strings.class.getResourceAsStream(path);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int b;
		while((b = in.read()) >= 0)
			bytes.write(b);
		in.close();
		String text = new String(bytes.toByteArray(), "UTF-8");
		int start = 0;
		while(start < text.length())
		{
			int end = text.indexOf('\n', start);
			if(end < 0) end = text.length();
			String line = text.substring(start, end).trim();
			int equals = line.indexOf('=');
			if(equals > 0)
				table.put(line.substring(0, equals), line.substring(equals + 1));
			start = end + 1;
		}
		return new Strings();
	}

	/** @return the text of key in table, or the key itself when it is missing */
	public String getText(Hashtable from, String key)
	{
		String text = (String)from.get(key);
		return text == null ? key : text;
	}
}
