/*
 * Uses the same selection, 300-record cap and ordering as the REST product sync, but turns each
 * product or image into XML and sends it through WebService calls to the single serv.url address.
 * productInsertUpdate and imageServiceInsertUpdate take both new and changed records, so there is
 * no create/update split and no record code in the address. A record whose call throws is logged,
 * left without a DHINTEG stamp and picked again on a later run; the other records still go.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.jape.util.FinderWrapper;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.vo.EntityVO;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.raltetra.vtex.parsers.ParseImage;
import br.com.raltetra.vtex.parsers.ParseProduct;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.util.Collection;

public class EnvioProductsWS {

    public static void postProduto() throws Exception {
        // Never sent, or changed after the last send.
        String where = "this.DTALTER > this.DHINTEG OR this.DHINTEG IS NULL ";
        postProduto(where);
    }

    public static void postProduto(String where) throws Exception {
        LogUtil.SYNC = "Produto";
        JdbcWrapper jdbc = null;
        try {
            EntityFacade dwfEntityFacade = EntityFacadeFactory.getDWFFacade();
            jdbc = dwfEntityFacade.getJdbcWrapper();
            jdbc.openSession();
            FinderWrapper finder = new FinderWrapper("VtexProdutos", where, new Object[0]);
            // At most 300 records per run, oldest DTALTER first.
            finder.setMaxResults(300);
            finder.setOrderBy("this.DTALTER");
            Collection<PersistentLocalEntity> colletionPLE = dwfEntityFacade.findByDynamicFinder(finder);
            ConfigVtex serv = new ConfigVtex();
            String url = serv.url;
            LogUtil.URL = url;
            for (PersistentLocalEntity itemPLE : colletionPLE) {
                // Reopens the session if its connection is gone before the next record.
                if (jdbc.getConnection() == null) {
                    jdbc.openSession();
                }
                try {
                    DynamicVO produtoVO = (DynamicVO) itemPLE.getValueObject();
                    LogUtil.REGISTRO = produtoVO.asBigDecimal("CODPROD").toString();
                    // Every call goes to serv.url; which operation runs is chosen by the
                    // WebService method, not by the address.
                    url = serv.url;
                    String content = ParseProduct.toXML(produtoVO);
                    LogUtil.REQUEST = content;
                    WebService.productInsertUpdate(url, content);
                    // Only reached when the call did not throw, so the stamp marks a completed
                    // send.
                    produtoVO.setProperty("DHINTEG", TimeUtils.getNow());
                    itemPLE.setValueObject((EntityVO) produtoVO);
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
    
    public static void putImages() throws Exception {
        // Stamped images never match again, so each image is sent once by default.
        String where = "this.DHINTEG IS NULL ";
        putImages(where);
    }

    public static void putImages(String where) throws Exception {
        LogUtil.SYNC = "Produto";
        JdbcWrapper jdbc = null;
        try {
            EntityFacade dwfEntityFacade = EntityFacadeFactory.getDWFFacade();
            jdbc = dwfEntityFacade.getJdbcWrapper();
            jdbc.openSession();
            FinderWrapper finder = new FinderWrapper("VtexImagens", where, new Object[0]);
            finder.setMaxResults(300);
            finder.setOrderBy("this.ID, this.SEQ");
            Collection<PersistentLocalEntity> colletionPLE = dwfEntityFacade.findByDynamicFinder(finder);
            ConfigVtex serv = new ConfigVtex();
            // LogUtil.URL records serv.url joined with epProdutos, while each image call below
            // uses serv.url alone.
            String url = serv.url + serv.epProdutos;
            LogUtil.URL = url;
            for (PersistentLocalEntity itemPLE : colletionPLE) {
                if (jdbc.getConnection() == null) {
                    jdbc.openSession();
                }
                try {
                    DynamicVO imagemVO = (DynamicVO) itemPLE.getValueObject();
                    LogUtil.REGISTRO = imagemVO.asBigDecimal("ID").toString();
                    url = serv.url;
                    String content = ParseImage.toXML(imagemVO);
                    LogUtil.REQUEST = content;
                    WebService.imageServiceInsertUpdate(url, content);
                    // No file id comes back from this call, so unlike the REST image sync only
                    // DHINTEG is stored.
                    imagemVO.setProperty("DHINTEG", TimeUtils.getNow());
                    itemPLE.setValueObject((EntityVO) imagemVO);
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
