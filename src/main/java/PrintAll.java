/**
 * Renders one result tree as an <li>: opening tag names and text in document order.
 */
public class PrintAll
{
	static StringBuffer outputBuffer = null;
    
	static void printElement(Element el)
	{	outputBuffer.append("<code>&lt;" + el.name + "&gt;</code> ");
	}
    
	Stack stack = new Stack();

	PrintAll(Content start)
	{	Element el = new Element();
		this.stack.push(el);

		outputBuffer= new StringBuffer("<li> ");
		try{ printAll(start) ;}
		catch (Exception e) {outputBuffer.append("<p> Problem in der Klasse PrintAll.java\n </p>");}
		
		outputBuffer.append(" </li>\n");
	}

	public void printAll(Content start)	{
		// Exact class test: anything that is not exactly an Element is cast to ContentData.
		if (start.getClass() != Element.class)	{
			printContent(start);
			// Content auf das next zeigt, ausgeben
			if (start.next != null)	{
				printAll(start.next);
			}
			// wenn ich den letzen Wert ausgegeben habe wird die Schleife hier erstmal beendet
			// sie wird rekursiv über den Stack wieder aufgerufen bis ich ein neues next in einem Element
			// finde bzw. alle Elemente durchlaufen sind
			else if (this.stack.top().name != null)	{
				Content temp = this.stack.top().next;
				this.stack.pop();
				printAll(temp);
			}
		}
		else {
			Element start_el = (Element) start;

			printElement(start_el);

			//ich habe ein next und einen Content, dann pushe und folge dem Content
			if (start_el.next != null && start_el.content != null )
			{
				// Pushed only when next exists, so the walk resumes there once the content chain
				// ends.
				stack.push(start_el);
				printAll(start_el.content);
			}
			//ich habe ein next, aber keinen Content, dann folge dem next
			else if (start_el.next != null)
			{
				printAll(start_el.next);
			}
			//ich habe kein next, aber einen Content, dann drucke den Content
			else if (start_el.content != null)
			{
				printAll(start_el.content);
			}
			//ich habe weder next noch Content, dann weiter beim next des obersten Stack-Elements
			else if (this.stack.top().name != null) {
				Content temp = this.stack.top().next;
				this.stack.pop();

				printAll(temp);
			}
		}
	}
    
    //hier wird das content ausgegeben
	protected void printContent(Content cont)
	{
		ContentData cont_d = (ContentData) cont;
		// data is written as is; the parser stored it already escaped.
		outputBuffer.append(" " + cont_d.data + " ");
	}
}
