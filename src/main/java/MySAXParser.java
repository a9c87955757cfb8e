/*
 * Searches an XML file with SAX and renders the matching elements as an HTML fragment in the
 * static outputString. Each constructor stores the file, the search element, the output element
 * and an optional search word in static fields, then runs start(), which parses the file with a
 * Parsen handler. The handler copies each output element's subtree into Element and ContentData
 * nodes with the help of a Stack. When an output element ends, the handler adds it to results if
 * it lay inside, or contained, the search element and, when a word was given, that word was found
 * there. start() then hands each result to PrintAll, gathers the HTML, and empties results and the
 * buffer for the next search.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

//Dieses Programm benutzt einen SAX-Parser und gibt alle gefundenen 
//Knoten aus
public class MySAXParser
{
	/**
	 * Search parameters are static so that the static nested handler can read them; each
	 * constructor overwrites them before parsing.
	 */
	static String parsedFile = null;
	static String searchedIn = null;
	static String outputElement = null;
	static String searchString = null;
	
	/**
	 * Root Elements of the accepted output elements, in document order; start() empties this list
	 * after rendering.
	 */
	static ArrayList<Element> results = new ArrayList<Element>();
	/**
	 * Shared HTML buffer: error messages from ausgabe and the rendered results both land here.
	 */
	static StringBuffer outputBuffer= new StringBuffer();
	/**
	 * True while the parser is inside an output element; only then are nodes built and text
	 * collected.
	 */
	boolean outputEl = false;
	/**
	 * True between the start and end tags of the search element.
	 */
	boolean searchIn = false;
	/**
	 * Set by stringMach when the search word matched in text flushed since the last accepted
	 * result.
	 */
	boolean searchStr = false;
	/**
	 * 1 when an output element opened inside the search element, 2 when the search element opened
	 * inside an output element, 0 otherwise.
	 */
	int scenario = 0;

  	/**
  	 * The top is the element currently open inside the output element; new text and children are
  	 * appended to its content chain.
  	 */
  	Stack stack = new Stack();
	/**
	 * Text gathered since the last flush; null means nothing is pending.
	 */
	StringBuffer textBuffer;
	
	
 	/**
 	 * Final HTML, read by callers once the constructor returns.
 	 */
 	static String outputString= null;
 			
	/**
	 * Used by start() to make the holder of one parse's flags, stack and text buffer.
	 */
	MySAXParser(){}
		
 	  	// -------------------------------------------------
	MySAXParser(String parsedF, String sIn, String outEl)  throws Exception
	{   parsedFile = parsedF;
		searchedIn = sIn;
		outputElement = outEl;
		searchString = null;
		
		// Parsing runs inside the constructor, so outputString is ready as soon as construction
		// finishes.
		this.start();
	}
	
	// -------------------------------------------------
	MySAXParser(String parsedF, String sIn, String outEl, String sStr)  throws Exception
	{   parsedFile = parsedF;
		searchedIn = sIn;
		outputElement = outEl;
		searchString = sStr;
		
		// Same flow as the three-argument constructor, except that a non-null searchString turns
		// on word matching and highlighting.
		this.start();
		
	}
			
		// -------------------------------------------------
	void start(){
        // The handler keeps its flags on this fresh instance rather than on this, so every parse
        // starts with cleared flags and an empty stack.
        MySAXParser msp = new MySAXParser();
         

        try
		{   SAXParserFactory factory = SAXParserFactory.newInstance();
			// externe Entities nicht auflösen
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// With external entities off, the parser does not load files or URLs referenced by
			// DOCTYPE entity declarations.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser         saxParser = factory.newSAXParser();
	

		// Parser mit Konfigurationen erzeugen
		XMLReader parser = saxParser.getXMLReader();

		// Parsen(msp) ties every callback to the same msp state for the whole parse.
		parser.setContentHandler(new Parsen(msp));

		try
		{	InputSource inputSource = new InputSource(new FileInputStream(new File(parsedFile))); 
			
			// The system id lets the parser resolve relative references and fills e.getSystemId()
			// in parse errors.
			inputSource.setSystemId(parsedFile);
            
            //Start des Parsingsvorgangs
			parser.parse(inputSource);
		}
		catch (FileNotFoundException fnfe) 
        { ausgabe(  "<p> Cannot locate input file! "+ escapeHtml(String.valueOf(fnfe.getMessage ())) + " </p>");}
		
		} 	//Abfangen der Fehler
		
			catch (ParserConfigurationException e)
				{  ausgabe("<p> ParserConfigurationException in MySAXParser.start() </p>"); }
			catch (IOException e)
				{  ausgabe("<p> IOException in MySAXParser.start() </p>"); }
			catch (SAXParseException e)
				{  ausgabe( "<p> SAXParseException in MySAXParser.start()"
                            + "**Parser Warnung**"
                            + "\n<br>" + "  Dokumentzeile:    " + e.getLineNumber() 
                            + "\n" + "<br>"
                            + "  URI:     " + escapeHtml(String.valueOf(e.getSystemId())) 
                            + "\n" + "<br>"
                            + "  Meldung: " + escapeHtml(String.valueOf(e.getMessage())) + "\n" 
                            + "<br>" + "</p>"); }
			
			catch (SAXException e)
				{   ausgabe("<p> SAXException in MySAXParser.start() </p>"); }

       


		// Das Parsing selbst wurde abgeschlossen, nun erfolgt die Ausgabe der Ergebnisse	
		if (results.size()!= 0)
		{
			// The count heading is appended after any error text already in outputBuffer, so both
			// end up in outputString.
			outputBuffer.append("\n<h4>Trefferzahl: " + results.size()  + "</h4>\n");
			
			
			//Ergebnisse in den Ausgabepuffer schreiben
			for(int i=0; i<results.size(); i++ )
				{	new PrintAll(results.get(i));
					outputBuffer.append(PrintAll.outputBuffer);
				}

			outputString = outputBuffer.toString();
		}
		else ausgabe("<p> Keine Treffer gefunden </p>");

		// outputString keeps the finished text; only the buffer is reset.
		outputBuffer = new StringBuffer();

		//results leeren, damit die ergebnisse der nächsten suche nicht hinzugefügt werden
		results.clear();
	}
	
		// -------------------------------------------------
		//Klasse, die DefaultHandler erweitert
		static class Parsen extends DefaultHandler
		{
			/**
			 * Every flag, the stack and the text buffer are read and written through owner.
			 */
			final MySAXParser owner;
			
			Parsen(MySAXParser owner)
			{
				this.owner = owner;
			}
			
			// Methode Document::startDocument()
			@Override
			public void startDocument() throws SAXException	{}

			// --------------
			// Methode Element::startElement()
			@Override
			public void startElement(String nsURI, String localName, String qname,
				Attributes atts) throws SAXException

			{
				 // This test runs before the output-element test, so when an output element starts
				 // inside the search element, searchIn is already true and scenario becomes 1.
				 if (qname.equals(searchedIn))
					{
						owner.searchIn = true;
						if (owner.outputEl) owner.scenario = 2;
					}

				
				// A new output element always gets a fresh root Element on the stack, even if an
				// outer output element is still open.
				if (qname.equals(outputElement) )
				 {	owner.outputEl = true;

					Element element = new Element(qname);

					owner.stack.push(element);

					// In this case the output element sits inside the search element.
					if (owner.searchIn == true) owner.scenario=1 ;
					
				 }
				 else
				 { if (owner.outputEl)
					{	contentDataCheckStart();

						Element element = new Element(qname);

						// The first child becomes content; later nodes are linked at the tail
						// through findLastNext.
						if (owner.stack.top().content == null) owner.stack.top().content = element;

						else
						{	Content lastNext = findLastNext( owner.stack.top().content );

							lastNext.next = element;
						}

						// The child becomes the top, so its own text and children attach beneath
						// it until its end tag pops it.
						owner.stack.push(element);
					}
				 }

				//innerhalb eines Ausgabeelements: Attribute des aktuellen Elements übernehmen
				if (owner.outputEl)
				{	Attribut[] array = new Attribut[atts.getLength()];

					// With no attributes, attribut stays null instead of holding an empty array.
					if (atts.getLength() > 0)
					{	for (int i=0; i < atts.getLength(); i++)
						{	array[i] = new Attribut(atts.getQName(i), atts.getValue(i));
						}

						// The top is always the element just pushed for this start tag, because
						// both branches above push before this point.
						owner.stack.top().attribut = array;
					}


				}
			}

			// ---------------------
			// Methode Document::characters()
			@Override
			public void characters(char[] ch, int start, int length)
                throws SAXException
				{
					// SAX may deliver one text run in several calls, so the pieces are
					// concatenated until the next start or end tag flushes them.
					if (owner.outputEl)
					{	String s = new String(ch, start, length);
						if(owner.textBuffer== null)
										owner.textBuffer = new StringBuffer(s);
						else owner.textBuffer.append(s);
					}
				}


			@Override
			public void ignorableWhitespace(char[] ch, int start, int length)
			{
			}

			//-----------------
			// Methode Document::endElement()
			@Override
			public void endElement(String namespaceURI,
					String localName, String qName ) throws SAXException
			{
				// The closing element's text is flushed into its own chain before anything is
				// popped.
				if (owner.outputEl)
				{	contentDataCheckEnd();

					if (qName.equals(outputElement))
					{
						// The search element is still open, so the output element lay inside it.
						if (owner.searchIn)
						{
							// searchStr is cleared after a hit, so a match counts only for the
							// output element that contains it.
							if (searchString!=null && owner.searchStr)
							{   
	                            results.add(owner.stack.top() );
	                            owner.searchStr = false;
							}
							//wenn kein searchString angegeben, dann alles fein
							else if (searchString==null)  results.add(owner.stack.top() );
						}
						
						//Szenario 2: das Suchelement lag innerhalb des Ausgabeelements
						else if (owner.scenario==2)
						{
							// The search element opened and closed inside this output element; any
							// match found there counts here.
							if (searchString==null || searchString!=null && owner.searchStr)
								{	results.add(owner.stack.top() );
									owner.searchStr = false;
								}
						
		
							owner.scenario=0;
						}
			

						owner.outputEl = false;
					}


				// Every push made inside an output element, including the output element's root,
				// is undone by this pop.
				owner.stack.pop();
				}

				// This runs after the flush above, so text that ends the search element is still
				// matched while searchIn is true.
				if (qName.equals(searchedIn))
					{ if (owner.scenario==1) owner.scenario=0;
						owner.searchIn = false;
					}			
			}
			// -----------------
			// Methode Document::endDocument()
			@Override
			public void endDocument() throws SAXException
			{
			}


			    //-------------------------------------
				// Hilfsmethode
				protected void contentDataCheckStart()
				{	String input = String.valueOf( owner.textBuffer );

					// Whitespace-only text between tags also becomes a ContentData node.
					if ( owner.textBuffer != null)
					{
						// Suche nach Suchstring in der Zeichenkette die bislang im Puffer ist
						if (searchString!=null && owner.searchIn) input = stringMach(input);
						else input = escapeHtml(input);

						ContentData cd = new ContentData(input);

						// Appended to the end of the content chain; the caller then appends the
						// new child after this text.
						if (owner.stack.top().content == null) owner.stack.top().content = cd;
						else findLastNext( owner.stack.top().content ).next = cd;

						owner.textBuffer = null;
					}
				}

				/**
				 * Same flush as contentDataCheckStart, but called at an end tag, so the text goes
				 * to the element that is closing.
				 */
				protected void contentDataCheckEnd()
				{
					String input = String.valueOf( owner.textBuffer );

					if ( owner.textBuffer != null)
					{
						if (searchString!=null && owner.searchIn) input = stringMach(input);
						else input = escapeHtml(input);

						ContentData cd = new ContentData(input);

						// Closing text goes to the end of the closing element's content chain.
						if (owner.stack.top().content == null) owner.stack.top().content = cd;
						else findLastNext( owner.stack.top().content ).next = cd;

						owner.textBuffer = null;
					}
				}
				//-------------------------------------
				// Hilfsmethode
				protected Content findLastNext(Content last)
				{	if ( last.next != null )
					{	while( last.next != null) 
							{ last = last.next;
							}

						return last;
					}
					else return last;
				}

				//-------------------------------------
				// Stringmatch, um Suchwort zu finden
				protected String stringMach(String input)
				{	String sStr = searchString;

					try
					{	
						Pattern starPattern = Pattern.compile("\\*");
						Matcher starMatcher = starPattern.matcher(sStr);
						// A replacement string of backslash backslash S inserts a literal \S. For
						// example, *test becomes \b\Stest\b, which matches Xtest but not test or
						// XYtest.
						if (starMatcher.find())  { sStr = starMatcher.replaceAll("\\\\S");
                                                   
                                                   
                                                   sStr = "\\b" + sStr + "\\b";
													// \b begrenzt den Treffer auf ganze Wörter
                                                   
                                                   Pattern wordPattern = Pattern.compile(sStr);
                                                   Matcher wordMatcher = wordPattern.matcher(input);
                                                   	
												   StringBuffer sb = new StringBuffer();
												   int last = 0;
												   // Example: with input a Xtest b, the text becomes a
												   // , then  <b>Xtest</b> , then the escaped remainder
												   // b. The matched text itself is bolded, because
												   // wildcards can match different words.
												   while(wordMatcher.find())
												   {
													 sb.append(escapeHtml(input.substring(last, wordMatcher.start())));
													 sb.append(" <b>"+escapeHtml(wordMatcher.group())+"</b> ");
													 last = wordMatcher.end();
													 owner.searchStr= true;
												   }
												   // Text after the last match (or all of it, when
												   // nothing matched) is still escaped.
												   sb.append(escapeHtml(input.substring(last)));

												   input = sb.toString();
                                                   
                                                   
                                                 }
							else 
							{
							
								String temp = "\\b" + sStr + "\\b";
									// \b begrenzt den Treffer auf ganze Wörter
									
								
								//Suche und erstelle Pattern
								Pattern p2 = Pattern.compile(temp); 

								Matcher m2 = p2.matcher(input);
									
									
								if (m2.find())
								{
									// Here the bolded text is the search word itself rather than
									// the matched text.
									sStr = " <b>" + escapeHtml(sStr) + "</b> "; //Markiere den Treffer mit b

									StringBuffer sb = new StringBuffer();
									int last = 0;
									// The find in the if consumed the first match; without reset
									// the loop would skip it.
									m2.reset();
									// Example: for the word Java and the input Java & more, the
									// result is  <b>Java</b>  &amp; more.
									while (m2.find())
									{
										sb.append(escapeHtml(input.substring(last, m2.start())));
										sb.append(sStr);
										last = m2.end();
									}
									sb.append(escapeHtml(input.substring(last)));
									input = sb.toString();

									// wurde mindestens ein Treffer gefunden, wird die Variable auf true gesetzt
									owner.searchStr = true;
								}
								else input = escapeHtml(input);
							}
					}
                    catch (PatternSyntaxException pse)
                    { input = escapeHtml(input);
                      // owner.ausgabe writes into the static outputBuffer, so the message appears
                      // before the results.
                      owner.ausgabe("<p> There is a problem with the regular expression in MySAXParser\n"
                                + "<br>"
                                + "The pattern in question is: " + escapeHtml(String.valueOf(pse.getPattern()))+"\n"
                                + "<br>" + "The description is: " + escapeHtml(String.valueOf(pse.getDescription()))+"\n"
                                + "<br>" + "The message is: " 
                                + "<br>" +"\n"
                                + "The index is: " + pse.getIndex() + " </p>");
                    }

					return input;
				}
			}
		// ----------------------------------------------------------------------

	private static String escapeHtml(String s)
	{
		// Turns the five HTML-special characters into entities, e.g. a<b becomes a&lt;b. Callers
		// wrap exception texts in String.valueOf so null arrives as "null".
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray())
		{
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				// Every other character, including non-ASCII, is copied unchanged.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Reached from start() on this and from the handler through owner; both write to the same
	 * static buffer.
	 */
	protected void ausgabe(String str)
    {
        // Appends str to the buffered text and sets outputString to all of it; start() empties the buffer.
        outputString = outputBuffer.append(str).toString();
    }
        
}
