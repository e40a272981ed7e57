/*
 * Turns one SKU row into the store's catalog SKU payload, as JSON for the REST catalog or as XML
 * for the SOAP service. Each method copies columns into a fresh model object and serializes it
 * with a new Gson or XStream, so calls share no state. The two models place the measures the other
 * way round: JSON puts the package columns in packaged* fields and the item columns in plain ones,
 * while XML puts the package columns in the plain fields and the item columns in real* ones. Only
 * the XML carries price, list price and EAN; only the JSON carries measurement unit, manufacturer
 * code and the activation flag.
 */
package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.raltetra.vtex.models.Sku;
import br.com.raltetra.vtex.modelsws.SkuXML;
import br.com.raltetra.vtex.modelsws.StockKeepingUnitEanDTO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

public class ParseSku
{
    /**
     * Builds the catalog SKU JSON. The PACKAGED columns are the measures of the package, the others
     * those of the item itself.
     */
    public static String toJson(DynamicVO skuVO) throws Exception
    {
        Sku nSku = new Sku();

        nSku.Id = skuVO.asInt("ID");
        nSku.productID = skuVO.asInt("CODPROD");
        nSku.isActive = skuVO.asBoolean("ISACTIVE");
        // ActivateIfPossible copies isActive, so an inactive row never asks the catalog to
        // activate it.
        nSku.ActivateIfPossible = nSku.isActive;
        nSku.name = skuVO.asString("NAME");
        nSku.refID = skuVO.asString("REFID");
        nSku.packagedHeight = skuVO.asDouble("PACKAGEDHEIGHT");
        nSku.packagedLength = skuVO.asDouble("PACKAGEDLENGTH");
        nSku.packagedWidth = skuVO.asDouble("PACKAGEDWIDTH");
        nSku.packagedWeightKg = skuVO.asDouble("PACKAGEDWEIGHTKG");
        nSku.height = skuVO.asDouble("HEIGHT");
        nSku.length = skuVO.asDouble("LENGTH");
        nSku.width = skuVO.asDouble("WIDTH");
        nSku.weightKg = skuVO.asDouble("WEIGHTKG");
        nSku.cubicWeight = skuVO.asDouble("CUBICWEIGHT");
        nSku.isKit = skuVO.asBoolean("ISKIT");
        nSku.unitMultiplier = skuVO.asDouble("UNITMULTIPLIER");
        nSku.measurementUnit = skuVO.asString("MEASUREMENTUNIT");
        nSku.manufacturerCode = skuVO.asString("MANUFACTURERCODE");
        nSku.commercialConditionID = skuVO.asInt("COMMERCIALCONDITIONID");
        
        // Serializar nulls
        Gson gson = new GsonBuilder().serializeNulls().create();
        // Without serializeNulls Gson would drop the null fields of Sku; with it, each reference
        // field still null is written as null instead of being left out.
        return gson.toJson(nSku, Sku.class);
    }
    
    /**
     * Builds the same SKU as XML, the row's EAN as its only entry of StockKeepingUnitEans.
     */
    public static String toXML(DynamicVO skuVO) throws Exception
    {
        SkuXML nSku = new SkuXML();

        nSku.id = skuVO.asInt("ID");
        nSku.productId = skuVO.asInt("CODPROD");
        nSku.isActive = skuVO.asBoolean("ISACTIVE");
        // isAvaiable takes ISACTIVE as well, so an active SKU is also sent as available.
        nSku.isAvaiable = skuVO.asBoolean("ISACTIVE");
        nSku.isKit = skuVO.asBoolean("ISKIT");
        nSku.name = skuVO.asString("NAME");
        nSku.refId = skuVO.asString("REFID");
        nSku.commercialConditionId = skuVO.asInt("COMMERCIALCONDITIONID");
        nSku.cubicWeight = skuVO.asDouble("CUBICWEIGHT");
        nSku.height = skuVO.asDouble("PACKAGEDHEIGHT");
        nSku.length = skuVO.asDouble("PACKAGEDLENGTH");
        nSku.width = skuVO.asDouble("PACKAGEDWIDTH");
        nSku.weightKg = skuVO.asDouble("PACKAGEDWEIGHTKG");
        nSku.realHeight = skuVO.asDouble("HEIGHT");
        nSku.realLength = skuVO.asDouble("LENGTH");
        nSku.realWidth = skuVO.asDouble("WIDTH");
        nSku.realWeightKg = skuVO.asDouble("WEIGHTKG");
        nSku.price = skuVO.asDouble("PRICE");
        nSku.listPrice = skuVO.asDouble("LISTPRICE");
        nSku.unitMultiplier = skuVO.asDouble("UNITMULTIPLIER");
        
        // Only a null EAN is skipped; an empty string is still added as an entry.
        if (skuVO.asString("EAN") != null)
        {
            nSku.stockKeepingUnitEans.add(new StockKeepingUnitEanDTO(skuVO.asString("EAN")));
        }
        
        // XStream aplica as anotações do modelo (nomes das tags) ao gerar o XML
        XStream stream = new XStream(new DomDriver());
        // XStream reads the annotations of SkuXML and of the classes it holds as it meets them, so
        // this must be set before toXML.
        stream.autodetectAnnotations(true);
        return stream.toXML(nSku);
    }
}
