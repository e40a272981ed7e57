package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.raltetra.vtex.models.ProductSpecification;

import com.google.gson.Gson;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * SKU counterpart of ParseProductValue: a VtexValores row, whose ID is the SKU and FIELDID the
 * specification.
 */
public class ParseSkuValue
{
    public static String toJson(DynamicVO valorVO) throws Exception
    {
        ProductSpecification nSpecification = new ProductSpecification();
        
        nSpecification.fieldId = valorVO.asInt("FIELDID");
        nSpecification.name = valorVO.asDymamicVO("VtexEspec").asString("NAME");
        
        for(String value : valorVO.asString("VALUE").split(";"))
        {
            nSpecification.text.add(value);
        }
        
        nSpecification.isActive = true;
        nSpecification.position = 1;
        
        return new Gson().toJson(nSpecification, ProductSpecification.class);
    }
    
    /**
     * XML fragment with no root, for StockKeepingUnitEspecificationInsert.
     */
    public static String toXML(DynamicVO valorVO) throws Exception
    {
        StringBuilder xml = new StringBuilder();
        
        xml.append("<tem:idSku>");
        xml.append(valorVO.asBigDecimal("ID"));
        xml.append("</tem:idSku>");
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
