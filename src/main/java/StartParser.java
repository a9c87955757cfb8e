/**
 * Runs one search from the command line with fixed values: BUCH elements in dummy_part.xml,
 * searched in NAME for the wildcard word *test. It then prints the settings and the HTML that
 * MySAXParser left in its static outputString.
 */
public class StartParser
{
 	// =============================== Variablen: ===============================

	static String attribut = null;

	static String parsedFile = "dummy_part.xml";

	static String searchedIn = "NAME";

	static String outputElement = "BUCH";

	static String searchString = "*test";

	// =============================== Methoden: ===============================

	public static void main(String[] argv)
	throws Exception
	{
		new MySAXParser(parsedFile, searchedIn, outputElement, searchString);

		System.out.println("Aus StartParser: \n" +
		" parsedFile: " + parsedFile + "\n" +
		" searchedIn: " + searchedIn + "\n" +
		" outputElement: " + outputElement + "\n" +
		" searchString: " + searchString);

		System.out.println(MySAXParser.outputString);

	}

}
