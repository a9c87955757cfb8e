/**
 * Base node of a content chain, where next links to the following sibling.
 */
public class Content
{	Content next;
	
	Content() {  }
}
