/*
 * Builds the request bodies for a SKU image from a database row, either as SkuFile JSON or as XML
 * fragments, and parses the SkuFile JSON reply. Both builders read the URL and NAME columns, and
 * the JSON one also reads ISMAIN.
 */
package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.raltetra.vtex.models.SkuFile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.apache.commons.lang.StringEscapeUtils;

public class ParseImage {

	public static String toJson(DynamicVO imagemVO) throws Exception {
		SkuFile nFile = new SkuFile();

		nFile.isMain = imagemVO.asBoolean("ISMAIN");
		// label and name both take the NAME column, so the two always match.
		nFile.label = imagemVO.asString("NAME");
		nFile.name = imagemVO.asString("NAME");
		// Set to null on purpose; with serializeNulls it still appears in the JSON as text: null.
		nFile.text = null;
		nFile.url = imagemVO.asString("URL");

		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.serializeNulls().create();
		return gson.toJson(nFile, SkuFile.class);
	}

	/**
	 * Returns only three tem: child elements with no enclosing element, so the caller must wrap
	 * them. URL and NAME are XML-escaped. ID is sent as the SKU id.
	 */
	public static String toXML(DynamicVO imagemVO) throws Exception {
		StringBuilder xml = new StringBuilder();

		xml.append("<tem:urlImage>");
		// escapeXml turns characters such as & and < into entities, so a URL with a query string
		// keeps the fragment well formed.
		xml.append(StringEscapeUtils.escapeXml(imagemVO.asString("URL")));
		xml.append("</tem:urlImage>");
		xml.append("<tem:imageName>");
		xml.append(StringEscapeUtils.escapeXml(imagemVO.asString("NAME")));
		xml.append("</tem:imageName>");
		xml.append("<tem:stockKeepingUnitId>");
		// asInt yields an int that is appended as decimal digits, so this value needs no escaping.
		xml.append(imagemVO.asInt("ID"));
		xml.append("</tem:stockKeepingUnitId>");

		return xml.toString();
	}

	public static SkuFile fromJson(String response) throws Exception {
		Gson gson = new Gson();
		return gson.fromJson(response, SkuFile.class);
	}
}
