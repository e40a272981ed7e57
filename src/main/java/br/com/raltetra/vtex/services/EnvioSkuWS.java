/*
 * Sends SKU records as XML through WebService to serv.url: one insert-or-update call per SKU and,
 * for active SKUs, a second activation call. Selection, the 300-record cap, DTALTER ordering and
 * per-record error handling match the REST SKU sync. A record is stamped only after every call it
 * needs has returned, so any failure sends the whole SKU again next run.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.jape.util.FinderWrapper;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.vo.EntityVO;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.raltetra.vtex.parsers.ParseSku;
import br.com.raltetra.vtex.parsers.ParseSkuActive;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.util.Collection;

public class EnvioSkuWS {

    public static void postSku() throws Exception {
        // Same precedence as the REST SKU filter: never-sent SKUs match whether or not their
        // product was sent.
        String where = "EXISTS(SELECT DHINTEG FROM AD_VTXPRO WHERE CODPROD = this.CODPROD and DHINTEG IS NOT NULL) AND this.DTALTER > this.DHINTEG OR this.DHINTEG IS NULL ";
        postSku(where);
    }

    public static void postSku(String where) throws Exception {
        LogUtil.SYNC = "Sku";
        JdbcWrapper jdbc = null;
        try {
            EntityFacade dwfEntityFacade = EntityFacadeFactory.getDWFFacade();
            jdbc = dwfEntityFacade.getJdbcWrapper();
            jdbc.openSession();
            FinderWrapper finder = new FinderWrapper("VtexSku", where, new Object[0]);
            finder.setMaxResults(300);
            finder.setOrderBy("this.DTALTER");
            Collection<PersistentLocalEntity> colletionPLE = dwfEntityFacade.findByDynamicFinder(finder);
            ConfigVtex serv = new ConfigVtex();
            // This joined address goes only to LogUtil.URL; the calls use serv.url, set inside the
            // loop.
            String url = serv.url + serv.epProdutos;
            
            LogUtil.URL = url;
            for (PersistentLocalEntity itemPLE : colletionPLE) {
                if (jdbc.getConnection() == null) {
                    jdbc.openSession();
                }
                try {
                    DynamicVO skuVO = (DynamicVO) itemPLE.getValueObject();
                    LogUtil.REGISTRO = skuVO.asBigDecimal("ID").toString();
                    url = serv.url;
                    String content = ParseSku.toXML(skuVO);
                    LogUtil.REQUEST = content;
                    WebService.stockKeepingUnitInsertUpdate(url, content);
                   
                    
                    // Runs only after the insert or update returned, and only when ISACTIVE is
                    // true; inactive SKUs get no second call.
                    if (skuVO.asBoolean("ISACTIVE")) {
                     String contentActive = ParseSkuActive.toXML(skuVO);
                     WebService.stockKeepingUnitActive(url, contentActive);
                     // REQUEST is replaced after the activation call, so if that call throws the
                     // log still holds the insert payload.
                     LogUtil.REQUEST = contentActive;
                      System.out.println("ISATIVE: " + skuVO.asBoolean("ISACTIVE"));
                    }
                    
                    // Reached only when both calls returned, so a failed activation leaves the SKU
                    // unstamped.
                    skuVO.setProperty("DHINTEG", TimeUtils.getNow());
                    itemPLE.setValueObject((EntityVO) skuVO);
                } catch (Exception e) {
                    LogUtil.saveLog(e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            jdbc.closeSession();
        }
    }
}
