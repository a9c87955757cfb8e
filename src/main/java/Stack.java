/*
 * LIFO of Element nodes on a LinkedList; top and pop throw when empty.
 */
import java.util.LinkedList;

public class Stack
{
	private LinkedList<Element> list = new LinkedList<Element>();

	public void push(Element e)
	{ list.addFirst(e); }

	public Element top()	{
		return list.getFirst();
	}

	public Object pop()
	{ return list.removeFirst(); }
}
