/*
 * Serializes one specification value record, using the field name from the VtexEspec related
 * record and the semicolon-separated VALUE column. The output is either a JSON
 * ProductSpecification or an XML fragment. The public methods read the id from the record itself,
 * ID for JSON and CODPROD for XML, and delegate to package-level overloads that take the id from
 * the caller.
 */
package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.raltetra.vtex.models.ProductSpecification;

import com.google.gson.Gson;

import java.math.BigDecimal;

import org.apache.commons.lang.StringEscapeUtils;

public class ParseProductValue
{
    public static String toJson(DynamicVO valorVO) throws Exception
    {
        return toJson(valorVO, valorVO.asInt("ID"));
    }
    
    static String toJson(DynamicVO valorVO, int fieldId) throws Exception
    {
        // Especificao
        ProductSpecification nProductSpecification = new ProductSpecification();
        
        nProductSpecification.fieldId = fieldId;
        nProductSpecification.name = valorVO.asDymamicVO("VtexEspec").asString("NAME");
        
        // Each semicolon-separated piece becomes one text entry; String.split drops trailing empty
        // pieces, so a;b; gives two entries.
        for(String value : valorVO.asString("VALUE").split(";"))
        {
            nProductSpecification.text.add(value);
        }
        
        nProductSpecification.isActive = true;
        nProductSpecification.position = 1;
        
        return new Gson().toJson(nProductSpecification, ProductSpecification.class);
    }
    
    public static String toXML(DynamicVO valorVO) throws Exception
    {
        return toXML("idProduct", valorVO.asBigDecimal("CODPROD"), valorVO);
    }
    
    /**
     * The same fragment for the record named by idTag, idProduct or idSku.
     */
    static String toXML(String idTag, BigDecimal id, DynamicVO valorVO) throws Exception
    {
        // Only sibling elements are produced, with no enclosing element or namespace declarations,
        // so the result must be embedded where the tem and arr prefixes are declared. Names and
        // values are XML-escaped, but the numeric id is written as is.
        StringBuilder xml = new StringBuilder();
        
        xml.append("<tem:" + idTag + ">");
        xml.append(id);
        xml.append("</tem:" + idTag + ">");
        xml.append("<tem:fieldName>");
        xml.append(StringEscapeUtils.escapeXml(valorVO.asDymamicVO("VtexEspec").asString("NAME")));
        xml.append("</tem:fieldName>");
        xml.append("<tem:fieldValues>");
        
        for(String value : valorVO.asString("VALUE").split(";"))
        {
            xml.append("<arr:string>");
            xml.append(StringEscapeUtils.escapeXml(value));
            xml.append("</arr:string>");
        }
        
        xml.append("</tem:fieldValues>");

        return xml.toString();
    }
   
}
