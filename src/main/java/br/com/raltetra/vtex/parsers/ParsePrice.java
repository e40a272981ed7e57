/*
 * Builds JSON price bodies from one product record's LISTPRICE and PRICE columns. toJson writes a
 * single Price object, and toPriceTableJson writes a price table holding one entry with a minimum
 * quantity of 1.
 */
package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.raltetra.vtex.models.Price;
import br.com.raltetra.vtex.models.PriceTable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ParsePrice
{
    public static String toJson(DynamicVO produtoVO) throws Exception
    {
        Price nPrice = new Price();

        nPrice.listPrice = produtoVO.asDouble("LISTPRICE");
        nPrice.basePrice = produtoVO.asDouble("PRICE");
        // The cost price copies the base price, so both carry PRICE.
        nPrice.costPrice = nPrice.basePrice;
        
        return new Gson().toJson(nPrice, Price.class);
    }
    
    public static String toPriceTableJson(DynamicVO produtoVO)
    {
        ArrayList<PriceTable> listPriceTable = new ArrayList<>();

        PriceTable nPrice = new PriceTable();
        
        nPrice.listPrice = produtoVO.asDouble("LISTPRICE");
        nPrice.value = produtoVO.asDouble("PRICE");
        nPrice.minQuantity = 1;

        listPriceTable.add(nPrice);

        return new Gson().toJson(listPriceTable, new TypeToken<ArrayList<PriceTable>>(){}.getType());
    }
}
