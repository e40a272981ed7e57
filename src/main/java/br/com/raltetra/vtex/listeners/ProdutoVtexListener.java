/*
 * Each insert or update of the record this listener watches makes sure a matching VtexSku row
 * exists, using the record's CODPROD; the other hooks do nothing. criaSku reads the event's value
 * object and looks the SKU up by key. It creates the SKU only when that lookup returns null, so
 * repeated updates add no duplicates.
 */
package br.com.raltetra.vtex.listeners;

import br.com.sankhya.extensions.eventoprogramavel.EventoProgramavelJava;
import br.com.sankhya.jape.event.PersistenceEvent;
import br.com.sankhya.jape.event.TransactionContext;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.sankhya.jape.wrapper.fluid.FluidCreateVO;

public class ProdutoVtexListener implements EventoProgramavelJava {

    @Override
    public void beforeInsert(PersistenceEvent event) throws Exception {

    }

    @Override
    public void beforeUpdate(PersistenceEvent event) throws Exception {

    }

    @Override
    public void beforeDelete(PersistenceEvent event) throws Exception {

    }

    @Override
    public void afterInsert(PersistenceEvent event) throws Exception {
        criaSku(event);
    }

    @Override
    public void afterUpdate(PersistenceEvent event) throws Exception {
        criaSku(event);
    }

    @Override
    public void afterDelete(PersistenceEvent event) throws Exception {

    }

    @Override
    public void beforeCommit(TransactionContext context) throws Exception {

    }



    public static void criaSku(PersistenceEvent event) throws Exception {
        DynamicVO newVO = (DynamicVO) event.getVo();
        JapeWrapper skuDAO = JapeFactory.dao("VtexSku");
        // Both key values are the product's CODPROD, matching the CODPROD and ID values set on
        // create; product 1500 looks up key (1500, 1500).
        DynamicVO skuVO = skuDAO.findByPK(newVO.asBigDecimal("CODPROD"),newVO.asBigDecimal("CODPROD"));
        if(skuVO == null){
            FluidCreateVO createVO = skuDAO.create();
            createVO.set("CODPROD",newVO.asBigDecimal("CODPROD"));
            createVO.set("ID",newVO.asBigDecimal("CODPROD"));

            createVO.save();
        }
    }
}
