/**
 * Element node with its attributes; content points to the first child node.
 */
public class Element extends Content
{	String name=null;
	Attribut[] attribut;
	Content content = null;
	boolean mach = false;
	
	Element() 
	{	name = null;
		content = null; 
	}
	
	Element(String name) 
	{	this.name = name;
		content = null; 
	}
}
