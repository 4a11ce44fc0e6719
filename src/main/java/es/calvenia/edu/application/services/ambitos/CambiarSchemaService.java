/*
 * Fills a schema template for one user. It loads the user's label-to-fragment groups and collects
 * every $$${name}$$$ placeholder in the XML. It then replaces $$${OID_USUARIO}$$$ with the user
 * name. Each remaining placeholder is replaced by the concatenated distinct fragments of the
 * matching label, or removed if the user has no rows for that label.
 */
package es.calvenia.edu.application.services.ambitos;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import es.calvenia.edu.adapter.in.model.AmbitoBiDto;
import es.calvenia.edu.application.ports.in.ICambiarSchemaService;

import java.util.List;
import java.util.logging.Logger;

public class CambiarSchemaService implements ICambiarSchemaService {
	private static Logger log = Logger.getLogger(CambiarSchemaService.class.getName());
	private UsuarioDatosService datosService = new UsuarioDatosService();
	private XmlTagsService xmlTagsService = new XmlTagsService();

	@Override
	public String cambiarSchema(String xml, String username) {
		String result = "";
		try {
			List<AmbitoBiDto> usuarioInfoList = datosService.getUsuarioDatos(username);
			List<String> etiquetaList = xmlTagsService.getXmlTags(xml);
			
			String strregexOid = "\\$\\$\\$\\{" + "OID_USUARIO" + "}\\$\\$\\$";
			// This replacement runs before the loop. OID_USUARIO still appears in the tag list,
			// but by then the loop finds nothing left to replace for it.
			xml = xml.replaceAll(strregexOid, username);			
			
			log.info("Preparing and replacing xml data with patrons...");
			for (String etiqueta : etiquetaList) {
				StringBuilder patrons = new StringBuilder();
				for (AmbitoBiDto ambitoBiDto : usuarioInfoList) {
					if (ambitoBiDto.getEtiqueta().equals(etiqueta)) {
						// Duplicates are dropped through a HashSet, so fragment order is not kept.
						// For example, [A, B, A] yields A and B in hash order.
						List<String> distinctPatronList = Lists.newArrayList(Sets.newHashSet(ambitoBiDto.getPatron()));
						for (String patron : distinctPatronList) {	
							patrons.append(patron);
						}
					}
					else {
						patrons.append("");
					}
				}

				String strregex = "\\$\\$\\$\\{" + etiqueta + "}\\$\\$\\$";
				// When no label matches, the builder is empty and the placeholder is simply
				// deleted from the schema.
				xml = xml.replaceAll(strregex, patrons.toString());

			}
			result = xml;

		} catch (Exception e) {
			log.info("Occured error while preparing and replacing xml data with patrons. Error: " + e.getMessage());
			// The exception is rethrown after logging, so a failed substitution reaches the schema
			// processor instead of returning an empty result.
			throw e;
		}

		return result;
	}

}
