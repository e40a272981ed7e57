package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.vo.DynamicVO;

/**
 * SKU counterpart of ParseProductValue: a VtexValores row, whose ID is the SKU and FIELDID the
 * specification.
 */
public class ParseSkuValue
{
    public static String toJson(DynamicVO valorVO) throws Exception
    {
        return ParseProductValue.toJson(valorVO, valorVO.asInt("FIELDID"));
    }
    
    /**
     * XML fragment with no root, for StockKeepingUnitEspecificationInsert.
     */
    public static String toXML(DynamicVO valorVO) throws Exception
    {
        return ParseProductValue.toXML("idSku", valorVO.asBigDecimal("ID"), valorVO);
    }
}
