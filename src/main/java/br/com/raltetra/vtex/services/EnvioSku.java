/*
 * Sends SKU records from the VtexSku entity as JSON to the epSku endpoint, creating unsent SKUs by
 * POST and updating sent ones by PUT, and stamps DHINTEG on each success. Up to 300 records per
 * run are taken oldest change first; a failing record is logged and retried on a later run.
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
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.util.Collection;

public class EnvioSku {

    public static void postSku() throws Exception {
        // AND binds tighter than OR, so this reads (product already sent AND SKU changed since its
        // send) OR SKU never sent; the product check therefore applies only to SKUs already sent.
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
            for (PersistentLocalEntity itemPLE : colletionPLE) {
                // Rebuilt per record because the PUT branch appends the ID, e.g. ID 5 gives epSku
                // + "/5".
                String url = serv.epSku;
                LogUtil.URL = url;
                if (jdbc.getConnection() == null) {
                    jdbc.openSession();
                }
                try {
                    DynamicVO skuVO = (DynamicVO) itemPLE.getValueObject();
                    LogUtil.REGISTRO = skuVO.asBigDecimal("ID").toString();
                    String content = ParseSku.toJson(skuVO);
                    LogUtil.REQUEST = content;
                    // Null DHINTEG means the SKU was never sent, so it is created; otherwise it is
                    // updated.
                    if (skuVO.asTimestamp("DHINTEG") == null) {
                        Api.post(url, content);
                    } else {
                        url = url + "/" + skuVO.asBigDecimal("ID").toString();
                        Api.put(url, content);
                    }
                    // Only stamped after a call that did not throw.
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
