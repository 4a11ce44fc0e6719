package es.calvenia.edu.application.ports.in;

import java.util.List;

/**
 * IXmlTagsService is the interface in the application layer.
 * 
 */
public interface IXmlTagsService
{
	/**
	 * Returns the distinct names inside $$${...} placeholders, in no set order.
	 */
	List<String> getXmlTags(String xml);
}
