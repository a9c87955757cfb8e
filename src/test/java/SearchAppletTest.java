/*
 * Tests run SearchApplet on the Swing event thread. One dynamic proxy implements both AppletStub
 * and AppletContext, so init reads the parameters from the map and showDocument calls are
 * recorded. Each search deletes searchResult.html, clicks start, checks that exactly that file's
 * URL was shown, and returns the page with whitespace collapsed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Spielt den Host des Applets (braucht ein Display, z. B. Xvfb): Parameter wie in XML-Suche.jnlp,
 * Dokumentbasis zuerst im Arbeitsverzeichnis, showDocument wird mitgeschrieben.
 */
public class SearchAppletTest
{
	static final Map<String, String> PARAMETER = Map.of("FileName", "dummy_part.xml", "Ausgabe", "BUCH",
		"Element1", "NAME", "Element2", "AUTOR");

	final List<URL> gezeigt = new ArrayList<>();

	/**
	 * Defaults to the working directory as a file URI; the test at 210 replaces it with an HTTP
	 * base.
	 */
	String dokumentbasis = new File("").getAbsoluteFile().toURI().toString();

	/**
	 * getAppletContext returns the proxy itself, so the one object serves both interfaces; any
	 * other method returns null.
	 */
	final Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
		new Class[] { AppletStub.class, AppletContext.class }, (proxy, method, args) -> {
			switch (method.getName())
			{
				case "getParameter": return PARAMETER.get(args[0]);
				case "getDocumentBase": return new URL(dokumentbasis);
				case "getAppletContext": return proxy;
				case "showDocument": gezeigt.add((URL) args[0]); return null;
				default: return null;
			}
		});

	String suche(String element, String wort) throws Exception
	{
		// Deleting first keeps a file left over from an earlier run from being read as this run's
		// result.
		File result = new File("searchResult.html");
		result.delete();
		// invokeAndWait blocks until the click handler has returned, so the file and the recorded
		// URL exist afterwards.
		SwingUtilities.invokeAndWait(() -> {
			SearchApplet applet = new SearchApplet();
			applet.setStub((AppletStub) host);
			applet.init();
			applet.myCombo.setSelectedItem(element);
			applet.suchwortFeld.setText(wort);
			applet.startButton.doClick();
		});
		// Exactly one URL must be shown, the file URL in the working directory, even when the
		// document base is HTTP.
		assertEquals(List.of(result.toURI().toURL()), gezeigt);
		return new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8).replaceAll("\\s+", " ");
	}

	@Test
	public void sucheSchreibtErgebnisseiteUndZeigtSie() throws Exception
	{
		String page = suche("AUTOR", "Berg");

		assertTrue(page, page.contains("<h4>Trefferzahl: 1</h4>"));
		assertTrue(page, page.contains("<code>&lt;AUTOR&gt;</code> Anna <b>Berg</b> </li>"));
	}

	@Test
	public void leeresSuchwortListetJedesAusgabeelement() throws Exception
	{
		// An empty search word lists every output element, three in dummy_part.xml.
		String page = suche("NAME", "");

		assertTrue(page, page.contains("<h4>Trefferzahl: 3</h4>"));
	}

	@Test
	public void ergebnisseiteAusDemArbeitsverzeichnisBeiAndererDokumentbasis() throws Exception
	{
		dokumentbasis = "http://localhost/xml-suche/";
		String page = suche("NAME", "*test");

		assertTrue(page, page.contains("<h4>Trefferzahl: 1</h4>"));
	}
}
