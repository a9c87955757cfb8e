/*
 * Redirects System.out to a UTF-8 buffer, runs StartParser.main without arguments, and restores
 * the stream in finally even if main throws. It then checks the echoed parameters and that the
 * fixed search in dummy_part.xml yields exactly one hit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StartParserTest
{
	@Test
	public void festeSucheInDummyPart() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try
		{	StartParser.main(new String[0]);
		}
		finally
		{	System.setOut(out);
		}
		String text = buffer.toString("UTF-8").replaceAll("\\s+", " ");

		assertTrue(text, text.startsWith("Aus StartParser: parsedFile: dummy_part.xml searchedIn: NAME"
			+ " outputElement: BUCH searchString: *test "));
		assertTrue(text, text.contains("<h4>Trefferzahl: 1</h4>"));
		// Splitting on "<li>" gives one more piece than there are occurrences, so this asserts
		// exactly one list item.
		assertEquals(1, text.split("<li>").length - 1);
		assertTrue(text, text.contains("<li> <code>&lt;BUCH&gt;</code> <code>&lt;NAME&gt;</code> <b>Xtest</b>"
			+ " fuer Anfaenger <code>&lt;AUTOR&gt;</code> Anna Berg </li>"));
	}
}
