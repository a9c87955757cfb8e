/**
 * Text node of a content chain; data holds escaped or highlighted text.
 */
class ContentData extends Content
{	String data;
	
	ContentData(String s)
	{		
		data = s;
	}
	
}
