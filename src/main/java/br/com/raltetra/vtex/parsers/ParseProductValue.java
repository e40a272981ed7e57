package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.raltetra.vtex.models.ProductSpecification;

import com.google.gson.Gson;

import org.apache.commons.lang.StringEscapeUtils;

public class ParseProductValue
{
    /**
     * Builds one specification per record. Each ';'-separated piece of VALUE becomes one text
     * entry, always active at position 1.
     */
    public static String toJson(DynamicVO valorVO) throws Exception
    {
        // Especificao
        ProductSpecification nProductSpecification = new ProductSpecification();
        
        nProductSpecification.fieldId = valorVO.asInt("ID");
        nProductSpecification.name = valorVO.asDymamicVO("VtexEspec").asString("NAME");
        
        for(String value : valorVO.asString("VALUE").split(";"))
        {
            nProductSpecification.text.add(value);
        }
        
        nProductSpecification.isActive = true;
        nProductSpecification.position = 1;
        
        return new Gson().toJson(nProductSpecification, ProductSpecification.class);
    }
    
    /**
     * Builds an XML fragment with no root. The tem: and arr: prefixes must be declared by the
     * enclosing envelope. The name and each value are XML-escaped; the product code is not.
     */
    public static String toXML(DynamicVO valorVO) throws Exception
    {
        StringBuilder xml = new StringBuilder();
        
        xml.append("<tem:idProduct>");
        xml.append(valorVO.asBigDecimal("CODPROD"));
        xml.append("</tem:idProduct>");
        xml.append("<tem:fieldName>");
        xml.append(StringEscapeUtils.escapeXml(valorVO.asDymamicVO("VtexEspec").asString("NAME")));
        xml.append("</tem:fieldName>");
        xml.append("<tem:fieldValues>");
        
        // Each ';'-separated piece becomes one arr:string element.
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
