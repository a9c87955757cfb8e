/*
 * Tests write XML into a JUnit temporary folder, run MySAXParser on it and compare its static
 * outputString, with whitespace runs collapsed to one space, against expected HTML. The parser
 * keeps its parameters, results and output in static fields, so each test reads them right after
 * the run that set them. The cases cover hit counts, bold search hits, whole-word matching, '*' as
 * a single wildcard character, error messages ahead of the no-hit line, and output elements nested
 * inside search elements.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class MySAXParserTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Four BUCH entries; the fourth has no NAME, only an AUTOR "test", so a search in NAME must
	 * never count it.
	 */
	static final String BESTAND = "<BESTAND>\n"
		+ "  <BUCH><NAME>Xtest</NAME><AUTOR>A</AUTOR></BUCH>\n"
		+ "  <BUCH><NAME>ein test</NAME><AUTOR>B</AUTOR></BUCH>\n"
		+ "  <BUCH><NAME>Tests</NAME><AUTOR>C</AUTOR></BUCH>\n"
		+ "  <BUCH><AUTOR>test</AUTOR></BUCH>\n"
		+ "</BESTAND>\n";

	/** Schreibt xml in eine Datei, sucht darin und gibt outputString mit zusammengefasstem Leerraum zurück. */
	String suche(String xml, String searchedIn, String outputElement, String searchString) throws Exception
	{
		File file = folder.newFile();
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		// A null searchString selects the three-argument constructor, which the test at 107
		// expects to count every output element that has a NAME.
		if (searchString == null) new MySAXParser(file.getPath(), searchedIn, outputElement);
		else new MySAXParser(file.getPath(), searchedIn, outputElement, searchString);
		// Collapsing whitespace makes the comparisons independent of indentation and line breaks
		// in the generated HTML.
		return MySAXParser.outputString.replaceAll("\\s+", " ");
	}

	@Test
	public void textZwischenKindelementenBleibtErhalten() throws Exception
	{
		// The attribute nr="1" is absent from the expected output, and the decoded & in AUTOR
		// comes back escaped as &amp;.
		String out = suche("<BESTAND>\n  <BUCH nr=\"1\">\n    <NAME>Xtest und mehr</NAME>\n"
			+ "    <AUTOR>Anna &amp; Ben</AUTOR>\n  </BUCH>\n</BESTAND>\n", "NAME", "BUCH", "*test");

		assertEquals(" <h4>Trefferzahl: 1</h4> <li> <code>&lt;BUCH&gt;</code> <code>&lt;NAME&gt;</code>"
			+ " <b>Xtest</b> und mehr <code>&lt;AUTOR&gt;</code> Anna &amp; Ben </li> ", out);
	}

	@Test
	public void textVorDemEndTagIstInhaltDesElements() throws Exception
	{
		// Sets the static fields by hand and feeds the Parsen handler to a standard SAXParser, so
		// the static results list can be inspected directly.
		MySAXParser.searchedIn = "NAME";
		MySAXParser.outputElement = "BUCH";
		MySAXParser.searchString = null;
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
			"<A><BUCH><NAME>Xtest</NAME></BUCH></A>")), new MySAXParser.Parsen(new MySAXParser()));
		Element name = (Element) MySAXParser.results.get(0).content;
		// Clearing the static list keeps its entries from leaking into later tests.
		MySAXParser.results.clear();

		// Text that ends at the NAME end tag belongs to NAME, and NAME has no following sibling.
		assertEquals("Xtest", ((ContentData) name.content).data);
		assertNull(name.next);
	}

	@Test
	public void leeresLetztesElementBeendetDenTreffer() throws Exception
	{
		// An empty last child element must still be printed and the hit closed with </li>.
		String out = suche("<A><BUCH><NAME>test</NAME><LEER/></BUCH></A>", "NAME", "BUCH", "test");

		assertEquals(" <h4>Trefferzahl: 1</h4> <li> <code>&lt;BUCH&gt;</code> <code>&lt;NAME&gt;</code>"
			+ " <b>test</b> <code>&lt;LEER&gt;</code> </li> ", out);
	}

	@Test
	public void fehlermeldungenVorKeineTreffer() throws Exception
	{
		// A missing file yields its error message first, followed by the no-hit line.
		new MySAXParser(new File(folder.getRoot(), "fehlt.xml").getPath(), "NAME", "BUCH", "test");
		assertTrue(MySAXParser.outputString, MySAXParser.outputString.startsWith("<p> Cannot locate input file! "));
		assertTrue(MySAXParser.outputString.endsWith("<p> Keine Treffer gefunden </p>"));

		String out = suche("<A><BUCH><NAME>test</NAME></A>", "NAME", "BUCH", "test");
		assertTrue(out, out.startsWith("<p> SAXParseException in MySAXParser.start()"));
		assertTrue(out, out.contains("Dokumentzeile: 1"));
		assertTrue(out.endsWith("<p> Keine Treffer gefunden </p>"));

		// "(" is not a valid regular expression, so the search reports a regex problem instead of
		// hits.
		out = suche(BESTAND, "NAME", "BUCH", "(");
		assertTrue(out, out.startsWith("<p> There is a problem with the regular expression in MySAXParser"));
		assertTrue(out.endsWith("<p> Keine Treffer gefunden </p>"));
	}

	@Test
	public void suchwortNurAlsGanzesWortUndSternFuerEinZeichen() throws Exception
	{
		// Only "ein test" counts: Xtest and Tests contain more than the whole word, and the AUTOR
		// "test" lies outside NAME.
		String out = suche(BESTAND, "NAME", "BUCH", "test");
		assertTrue(out, out.contains("<h4>Trefferzahl: 1</h4>"));
		assertTrue(out, out.contains("<code>&lt;NAME&gt;</code> ein <b>test</b> <code>&lt;AUTOR&gt;</code> B </li>"));

		out = suche(BESTAND, "NAME", "BUCH", "*test");
		assertTrue(out, out.contains("<h4>Trefferzahl: 1</h4>"));
		assertTrue(out, out.contains("<code>&lt;NAME&gt;</code> <b>Xtest</b> <code>&lt;AUTOR&gt;</code> A </li>"));
	}

	@Test
	public void ohneSuchwortIstJedesZugehoerigeAusgabeelementEinTreffer() throws Exception
	{
		// Three hits rather than four, because the last BUCH has no NAME.
		String out = suche(BESTAND, "NAME", "BUCH", null);

		assertTrue(out, out.startsWith(" <h4>Trefferzahl: 3</h4> "));
		assertFalse(out, out.contains("<b>"));
	}

	@Test
	public void ausgabeelementInnerhalbDesSuchelements() throws Exception
	{
		// Only one of the two BUCH elements counts; the second lies outside any NAME.
		String out = suche("<A><NAME><BUCH>Xtest</BUCH></NAME><BUCH>Xtest</BUCH></A>", "NAME", "BUCH", "*test");

		assertEquals(" <h4>Trefferzahl: 1</h4> <li> <code>&lt;BUCH&gt;</code> <b>Xtest</b> </li> ", out);
	}

	@Test
	public void zweiteSucheOhneTrefferUebernimmtNichts() throws Exception
	{
		// The first search finds Tests; the second must show only the no-hit line, so nothing from
		// the first run carries over.
		suche(BESTAND, "NAME", "BUCH", "Tests");
		String out = suche(BESTAND, "NAME", "BUCH", "Buch");

		assertEquals("<p> Keine Treffer gefunden </p>", out);
	}
}
