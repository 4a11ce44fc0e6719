/*
 * Extracts the names of all $$${name}$$$ placeholders in the schema text.
 */
package es.calvenia.edu.application.services.ambitos;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import es.calvenia.edu.application.ports.in.IXmlTagsService;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlTagsService implements IXmlTagsService {
	private static Logger log = Logger.getLogger(XmlTagsService.class.getName());
	/**
	 * The lazy group stops at the first closing }$$$, so $$${A}$$$x$$${B}$$$ yields A and B rather
	 * than one long name.
	 */
	private static final Pattern TAG_REGEX = Pattern.compile("\\$\\$\\$\\{(.+?)\\}\\$\\$\\$");

	@Override
	public List<String> getXmlTags(String xml) {
		log.info("Getting xml tags...");
		final Matcher matcher = TAG_REGEX.matcher(xml);
		List<String> etiquetas = new ArrayList<String>();

		while (matcher.find()) {
			etiquetas.add(matcher.group(1));
		}
		// A name repeated in the text is returned once. The list order comes from the HashSet and
		// is unspecified.
		return Lists.newArrayList(Sets.newHashSet(etiquetas));
	}

}
