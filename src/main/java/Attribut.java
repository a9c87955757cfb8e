/**
 * Holds one XML attribute's qualified name and its value.
 */
public class Attribut
{	String name;
	String value; 	
	
	Attribut(String n, String v)
	{	name = n;
		value= v;	
	}
	
}
