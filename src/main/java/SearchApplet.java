/*
 * A Swing applet that takes the file, the output element and up to thirty search-element choices
 * from its parameters and builds a form with an element combo box and an optional search-word
 * field. Pressing the button runs MySAXParser with the chosen element and word and writes its
 * outputString into searchResult.html. The applet then asks the browser to show that file, or
 * shows a red error row if the file could not be written. The static fields parsedFile,
 * searchedIn, outputElement and searchString carry the values from init and the form into the
 * parser call.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SearchApplet extends JApplet
{
	/**
	 * With false, getParameter reads applet parameters; true would make it read system properties
	 * instead.
	 */
	private boolean isStandalone = false;

	/**
	 * Number of non-empty Element parameters; it sets the size of elemente.
	 */
	int arrayLength = 0;
	/**
	 * Result of writeHtml: 1 means the page was written, 0 means writing failed.
	 */
	int i = 0;

	static String parsedFile;

	static String outputElement;

	static String searchedIn;

	static String searchString;

	/**
	 * One slot for each of the parameters Element1 to Element30.
	 */
	String[] tempArray = new String [30];

	String[] elemente;

	JButton startButton = new JButton("Suche starten!");

	JLabel gruss =  new JLabel
					( "<html>"
					+ "<font size=+1 color=navy>"
					+ "Willkommen zur XML-Suche am Beispielinstitut"
					+ "</font>",
					SwingConstants.CENTER);

	JLabel textElement =  new JLabel
					( "<html>"
					+ "W&auml;hlen Sie hier ein Element, in dem gesucht werden soll");

	JLabel textSuchwort =  new JLabel
					( "<html>"
					+ "<p>Hier k&ouml;nnen Sie ein Suchwort eingeben.</p>"
					+ "<p>Tippen Sie f&uuml;r jedes Sonderzeichen einen Stern <font color=blue>*</font></p>");

	JLabel textFehler = new JLabel("", SwingConstants.CENTER);

	JTextField suchwortFeld = new JTextField(13);

	JPanel panel1 = new JPanel();

	JPanel panel1b = new JPanel();

	JPanel panel2 = new JPanel();

	JPanel panel2b = new JPanel();

	JPanel panel3 = new JPanel();

	JComboBox myCombo;

	Container contentPane = getContentPane();

	ActionListener myListener = new ActionListener()	{
		// Runs one search for each click, using the element currently selected and the current
		// text of the field.
		public void actionPerformed(ActionEvent a)		{

			searchedIn = (String) myCombo.getSelectedItem();
			searchString = suchwortFeld.getText();

			// An empty field uses the three-argument constructor, which leaves searchString null,
			// so every output element tied to the search element is a hit.
			if (searchString.equals(""))			{
				try {
					new MySAXParser(parsedFile, searchedIn, outputElement);
				}
				catch (Exception e)				{
					System.out.println("Undef Exception");
					// The message goes into the static outputString, so the error page is still
					// written below.
					MySAXParser.outputString = "<p> Undef Exception </p>";
				}
			}
			else		{
				try {
					new MySAXParser(parsedFile, searchedIn, outputElement, searchString);
				}
				catch (Exception e)				{
					System.out.println("Undef Exception");
					MySAXParser.outputString = "<p> Undef Exception </p>";
				}
			}

			//Ausgabe
		 	i = writeHtml(outputElement, parsedFile, MySAXParser.outputString);

		 	// 1 means the page was written; it is opened from the working directory, where it was written.
		 	if (i==1) 
		 		{
		 			try
		 		 	{
		 		      URL url = new File("searchResult.html").toURI().toURL();

		 		      // The browser is asked to load the written page, replacing or adding a
		 		      // window as it chooses.
		 		      getAppletContext().showDocument(url);

		 			}
		 		
		 		    catch (MalformedURLException e)
		 		      { System.out.println(e.toString());
	
		 		      }

		 		}  //Ergebnis ist in einer neuen Seite zu finden
				else 	if (i==0)
		 		{ contentPane.add( textFehler );
				  // textFehler fills the fifth grid row, which init leaves empty.
				  textFehler.setText("<html><p><font color=red>Fehler!</font> Ergebnisdatei konnte nicht erstellt werden.</p><p>Überprüfen Sie Ihre Sicherheitseinstellungen.</p>" );
		 		}
		}
 	};

	//Get a parameter value
	public String getParameter(String key, String def)
	{
		// A missing parameter yields def; for example, with no Ausgabe parameter, outputElement
		// becomes the empty string.
		return isStandalone ? System.getProperty(key, def) :
		(getParameter(key) != null ? getParameter(key) : def);
	}

	/**
	 * The listener is attached first; the parameters are read before the combo box is built,
	 * because the combo needs elemente.
	 */
	public void init()
	{
		//spezifiziere Aktion für den Button
		startButton.addActionListener(this.myListener);

  		try
		{	parsedFile = getParameter("FileName", "");
		}
		catch(Exception e)
		{ e.printStackTrace(); }


  		try { outputElement = getParameter("Ausgabe", ""); }
		catch(Exception e)
		{ e.printStackTrace(); }

		for (int i = 0; i < tempArray.length; i++)
		{
			try
			{
				tempArray[i] = getParameter("Element" + (i+1), "");
			}
			catch(Exception e)
			{ e.printStackTrace(); }

			// The loop below copies the first arrayLength slots, so the combo shows the right
			// names only when the ElementN parameters are numbered without gaps. For example,
			// Element1=A and Element3=C give the entries A and an empty string.
			if (!"".equals(tempArray[i])) arrayLength++;

		}

		//für die Darstellung: Elemente in der Comboxbox benötigen ein Array,
		//das mit einem bedeutungslosen Leeren String nicht umgehen kann
		elemente = new String [arrayLength];
		for (int i = 0; i < arrayLength; i++) elemente [i] = tempArray[i] ;

		panel1.setLayout( new GridLayout(1,3,10,10) );
		panel1.setBackground(new Color(228,243,255));
		panel1.add( new JLabel("Element:", SwingConstants.CENTER) );


        panel1b.setLayout( new FlowLayout(FlowLayout.CENTER,0,30) );
        panel1b.setBackground(new Color(228,243,255));
		// The combo box shows elemente in parameter order; its selection becomes searchedIn on
		// each click.
		myCombo = new JComboBox(elemente);
		myCombo.setBackground(Color.white);
		panel1b.add(myCombo);
		panel1.add( panel1b );
		panel1.add(textElement);


		panel2.setLayout( new GridLayout(1,3,10,10) );
		panel2.setBackground(new Color(228,243,255));
		panel2.add( new JLabel("<html><p>Suchwort:</p><p>(optional)</p>", SwingConstants.CENTER) );

        panel2b.setLayout( new FlowLayout(FlowLayout.CENTER,0,30) );
        panel2b.setBackground(new Color(228,243,255));
		panel2b.add(suchwortFeld);
        panel2.add(panel2b);

		panel2.add(textSuchwort);

		panel3.setLayout( new FlowLayout(FlowLayout.CENTER,0,20) );
		panel3.setBackground(new Color(208,233,245));
		startButton.setBackground(new Color(110,235,125));
		startButton.setMnemonic(KeyEvent.VK_S);
		panel3.add(startButton);

		// Five rows, but only four are filled here; the last one is kept for the error label.
		contentPane.setLayout( new GridLayout(5,1,10,10) );
		contentPane.setBackground(new Color(208,233,245));

		contentPane.add( this.gruss );
		contentPane.add( this.panel1 );
		contentPane.add( this.panel2 );
		contentPane.add( this.panel3 );

	}

		//Get Applet information
		public String getAppletInfo()
		{
			return "Applet-Information";
		}

		public String[][] getParameterInfo()
		{
			// Lists Element1 to Element3 only, although init reads up to Element30.
			String[][] pinfo =
			{
					{"FileName", "String",      "Name der zu durchsuchenden Datei"},
					{"Element1", "String",      "möglicher Knoten, in dem gesucht werden kann"},
					{"Element2", "String",      "möglicher Knoten, in dem gesucht werden kann"},
					{"Element3", "String",      "möglicher Knoten, in dem gesucht werden kann"},
					{"Ausgabe", "String",      "gewünschter Ausgabeknoten"}
			};
		return pinfo;
		}



	/**
	 * Writes header, result and links to searchResult.html. The parameters shadow the static
	 * fields, and the reassignment of parsedFile below changes only the local copy.
	 */
	protected int writeHtml(String outputElement, String parsedFile, String outputString)
	{
		String header = "<html>\n" +
                       "<head>\n" +
                		" <title>XML-Suchergebnisse</title>\n" +
              		   "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n" +
                       "</head>\n" +
                       "<body bgcolor=\"lightblue\"" + "text=\"navy\">\n"  +
		               "<h2><center>Suchergebnisse</center></h2>\n" +
		               "<center>(es wird der Inhalt des Elements &lt;" + outputElement + "&gt; ausgegeben)</center>";


		String newSearch = "<br><a href=\"XML-Suchapplet.html\">Neue Suche starten</a>";
		String end = "\n</body>\n</html>";

		 // Local paths get a file: prefix; the http test is case-sensitive, the file test is not.
		 if (!parsedFile.startsWith("http") && !parsedFile.regionMatches(true, 0, "file", 0, 4) )
		   parsedFile = "file:\\\\"+ parsedFile;

		   // For example, books.xml becomes file:\\books.xml in both the href and the visible
		   // text.
		   String hyperlink = "<br>Hier geht es zur durchsuchten XML-Datei: <a href=\""+parsedFile+"\">"+parsedFile+"</a><br>\n" ;

		try
		{
			// Each search overwrites searchResult.html in the current working directory.
			FileWriter outFile = new FileWriter("./searchResult.html");

			// Ausgabe Beginn HTML-Seite
			outFile.write(header);

			outFile.write("<hr>" + outputString + "<hr>");

			outFile.write (hyperlink+newSearch+end);

			outFile.close();

			return 1;
		}
		catch (Exception e)
		{
			// Any failure to open or write the file, including a denied permission, reports 0.
			return 0;
		}



	}


}
