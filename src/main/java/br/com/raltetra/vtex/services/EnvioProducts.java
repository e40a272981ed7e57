/*
 * Sends product and image records from the VtexProdutos and VtexImagens entities to HTTP endpoints
 * read from ConfigVtex, through Api, and marks each sent record by setting DHINTEG. Each method
 * opens a JDBC session and loads up to 300 matching entities. It converts each one to JSON and
 * sends it. The no-argument overloads supply the default where clause. Errors are caught per
 * record, so a failing record is logged and left unstamped while the batch goes on.
 */
package br.com.raltetra.vtex.services;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.jape.util.FinderWrapper;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.vo.EntityVO;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.raltetra.vtex.models.SkuFile;
import br.com.raltetra.vtex.parsers.ParseImage;
import br.com.raltetra.vtex.parsers.ParseProduct;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;
import java.util.Collection;

public class EnvioProducts {

    public static void postProduto() throws Exception {
        // Picks products never sent (DHINTEG null) or changed since the last send (DTALTER later
        // than DHINTEG); stamping DHINTEG after a successful call is what drops a record from this
        // set.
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
            // One run handles at most 300 records; ordering by DTALTER sends the oldest changes
            // first and leaves the rest for a later run.
            finder.setMaxResults(300);
            finder.setOrderBy("this.DTALTER");
            Collection<PersistentLocalEntity> colletionPLE = dwfEntityFacade.findByDynamicFinder(finder);
            ConfigVtex serv = new ConfigVtex();
            String url = serv.epProdutos;
            LogUtil.URL = url;
            for (PersistentLocalEntity itemPLE : colletionPLE) {
                // Reset for each record because the PUT branch appends the code; without it the
                // second update would go to epProdutos + "/10/20" instead of epProdutos + "/20".
                url = serv.epProdutos;
                if (jdbc.getConnection() == null) {
                    jdbc.openSession();
                }
                try {
                    DynamicVO produtoVO = (DynamicVO) itemPLE.getValueObject();
                    LogUtil.REGISTRO = produtoVO.asBigDecimal("CODPROD").toString();
                    String content = ParseProduct.toJson(produtoVO);
                    LogUtil.REQUEST = content;
                    // A null DHINTEG means the product was never sent, so it is created by POST to
                    // the base endpoint; otherwise it is updated by PUT, e.g. CODPROD 10 goes to
                    // epProdutos + "/10".
                    if (produtoVO.asTimestamp("DHINTEG") == null) {
                        Api.post(url, content);
                    } else {
                        url = url + "/" + produtoVO.asBigDecimal("CODPROD").toString();
                        Api.put(url, content);
                    }
                    // Reached only when the call did not throw; the stamp is then written back
                    // through setValueObject, and a failure skips both so the record is picked
                    // again next run.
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
        // Images match only while unstamped, so the default call sends each image once.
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
            // Ordering by ID then SEQ sends the images of one SKU together and in sequence.
            finder.setOrderBy("this.ID, this.SEQ");
            Collection<PersistentLocalEntity> colletionPLE = dwfEntityFacade.findByDynamicFinder(finder);
            ConfigVtex serv = new ConfigVtex();
            for (PersistentLocalEntity itemPLE : colletionPLE) {
                if (jdbc.getConnection() == null) {
                    jdbc.openSession();
                }
                try {
                    DynamicVO imagemVO = (DynamicVO) itemPLE.getValueObject();
                    // e.g. ID 7 gives epSku + "/7/file".
                    String url = serv.epSku + "/" + imagemVO.asBigDecimal("ID").toString() + "/file";
                    LogUtil.URL = url;
                    LogUtil.REGISTRO = imagemVO.asBigDecimal("ID").toString();
                    String content = ParseImage.toJson(imagemVO);
                    LogUtil.REQUEST = content;
                    String reponse = Api.post(url, content);
                    // The response is parsed into a SkuFile whose Id is stored in FILEID beside
                    // the DHINTEG stamp; if parsing throws, neither is written.
                    SkuFile file = ParseImage.fromJson(reponse);
                    imagemVO.setProperty("DHINTEG", TimeUtils.getNow());
                    imagemVO.setProperty("FILEID", new BigDecimal(file.Id.intValue()));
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
