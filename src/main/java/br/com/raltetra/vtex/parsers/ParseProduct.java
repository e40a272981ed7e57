/*
 * Serializes one product record in two forms: toJson fills a Product and writes it with Gson, and
 * toXML fills a ProductXML and writes it with XStream. Both read the same columns and take the
 * department and category ids from IDVTEX on the VtexCategorias and VtexCategorias_AD001 related
 * records. Both turn the CLOB columns into Strings. toXML also converts the semicolon-separated
 * LISTSTOREID column into a StoreId list through formaListStoreId.
 */
package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.raltetra.vtex.models.Product;
import br.com.raltetra.vtex.modelsws.ProductXML;
import br.com.raltetra.vtex.modelsws.StoreId;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.ArrayList;

public class ParseProduct
{
    public static String toJson(DynamicVO produtoVO) throws Exception
    {
        // --- Produto --- //
        Product nProd = new Product();

        nProd.Id = produtoVO.asInt("CODPROD");
        nProd.name = produtoVO.asString("NAME");
        
        // Categorias
        nProd.departmentID = produtoVO.asDymamicVO("VtexCategorias").asInt("IDVTEX");
        nProd.categoryID = produtoVO.asDymamicVO("VtexCategorias_AD001").asInt("IDVTEX");
        
        nProd.brandID = produtoVO.asInt("BRANDID");
        // Fields with no source column are set to null explicitly; because serializeNulls is used
        // below, they still appear in the JSON as null instead of being omitted.
        nProd.linkID = null;
        nProd.refID = produtoVO.asString("REFID");
        nProd.isVisible = produtoVO.asBoolean("ISVISIBLE");
        // DESCRIPTION, DESCRSHORT and METATAGDESCR must be non-null, because their content is
        // passed straight to a String constructor.
        nProd.description = new String(produtoVO.asClob("DESCRIPTION"));
        nProd.descriptionShort = new String(produtoVO.asClob("DESCRSHORT"));
        nProd.releaseDate = null;
        nProd.keyWords = produtoVO.asString("KEYWORDS");
        nProd.title = produtoVO.asString("TITLE");
        nProd.isActive = produtoVO.asBoolean("ISACTIVE");
        nProd.taxCode = null;
        nProd.metaTagDescription = new String(produtoVO.asClob("METATAGDESCR"));
        nProd.supplierID = null;
        nProd.showWithoutStock = null;
        nProd.adWordsRemarketingCode = null;
        nProd.lomadeeCampaignCode = null;
        nProd.score = null;
        
        GsonBuilder builder = new GsonBuilder();
        
        // Serializar nulls
        Gson gson = builder.serializeNulls().create();
        return gson.toJson(nProd, Product.class);
    }
    
    public static String toXML(DynamicVO produtoVO) throws Exception
    {
        // --- Produto --- //
        ProductXML nProd = new ProductXML();

        nProd.brandId = produtoVO.asInt("BRANDID");
        nProd.categoryId = produtoVO.asDymamicVO("VtexCategorias_AD001").asInt("IDVTEX");
        nProd.departmentId = produtoVO.asDymamicVO("VtexCategorias").asInt("IDVTEX");
        nProd.description = new String(produtoVO.asClob("DESCRIPTION"));
        nProd.descriptionShort = new String(produtoVO.asClob("DESCRSHORT"));
        nProd.id = produtoVO.asInt("CODPROD");
        nProd.isActive = produtoVO.asBoolean("ISACTIVE");
        nProd.isVisible = produtoVO.asBoolean("ISVISIBLE");
        nProd.listStoreId = formaListStoreId(produtoVO.asString("LISTSTOREID"));
        nProd.keyWords = produtoVO.asString("KEYWORDS");
        nProd.metaTagDescription = new String(produtoVO.asClob("METATAGDESCR"));
        nProd.name = produtoVO.asString("NAME");
        nProd.refId = produtoVO.asString("REFID");
        nProd.title = produtoVO.asString("TITLE");
        
        // XStream aplica as anotações do modelo (nomes das tags) ao gerar o XML
        XStream stream = new XStream(new DomDriver());
        stream.autodetectAnnotations(true);
        return stream.toXML(nProd);
    }
    
    /**
     * Parses a semicolon-separated list of integers, for example 1;3 into [1, 3]. Any piece that
     * is not an integer, including an empty column, makes Integer.parseInt throw
     * NumberFormatException.
     */
    private static StoreId formaListStoreId(String listStoreId)
    {
        StoreId store = new StoreId();
        
        store.id = new ArrayList<>();
        
        for (String id : listStoreId.split(";"))
        {
            store.id.add(Integer.parseInt(id));
        }
        
        return store;
    }
}
