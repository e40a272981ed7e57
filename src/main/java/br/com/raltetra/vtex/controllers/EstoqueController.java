/*
 * Copies the stock of every SKU in every warehouse into VtexInventario records, either by running
 * a configured stored procedure or by working the totals out itself. With no procedure set, one
 * query pairs each SKU with each warehouse and sums its stock. Each pair then updates its matching
 * inventory records, or creates one if none exist. Errors are logged and not thrown to the caller.
 */
package br.com.raltetra.vtex.controllers;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.core.JapeSession;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.jape.sql.EasySQL;
import br.com.sankhya.jape.sql.NativeSql;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.sankhya.jape.wrapper.fluid.FluidCreateVO;
import br.com.sankhya.jape.wrapper.fluid.FluidUpdateVO;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.JdbcUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Collection;

public class EstoqueController {

	public static void atualizaEstoque() throws Exception{
		JdbcWrapper jdbc = null;
		JapeSession.SessionHandle hnd = null;
		NativeSql sql = null;
		ResultSet rset = null;
		try{
			ConfigVtex serv = new ConfigVtex();
			EntityFacade entityFacade = EntityFacadeFactory.getDWFFacade();
			jdbc = entityFacade.getJdbcWrapper();
			hnd = JapeSession.open();
			jdbc.openSession();

			// When a procedure name is configured, it does the whole job and the query branch
			// below does not run.
			if(serv.stpAtualizaEstoque != null) {
				EasySQL proc = null;
				try {
					proc = new EasySQL(jdbc);
					// A procedure failure is logged, and the method still returns normally.
					proc.executeProcedure(serv.stpAtualizaEstoque, null, null);
					proc.reset();
				} catch (Exception e) {
					LogUtil.saveLog(e);
					e.printStackTrace();
				}finally {
					if (proc != null) proc.close();
				}
			}else {
				JapeWrapper estoqueDAO = JapeFactory.dao("VtexInventario");
				try{

					sql = new NativeSql(jdbc);
					sql.appendSql(" SELECT ARM.ID ARMID, SKU.ID SKUID,  ");				
					// Stock is summed over the warehouse's company; a null CODLOCAL on the
					// warehouse counts every location. With no matching stock rows the sum is
					// null, and the stock is zero.
					sql.appendSql("	(SELECT SUM(EST.ESTOQUE) FROM TGFEST EST WHERE SKU.ID = EST.CODPROD AND ARM.CODEMP = EST.CODEMP AND (EST.CODLOCAL = ARM.CODLOCAL OR ARM.CODLOCAL IS NULL) ) ESTOQUE ");				
					// The comma join has no condition, so every SKU is paired with every
					// warehouse: for example, 3 SKUs and 2 warehouses give 6 rows.
					sql.appendSql(" FROM AD_VTXSKU SKU, AD_VTXARM ARM");						
					rset = sql.executeQuery();

					while(rset.next()) {
						String idArm = rset.getString(1);
						BigDecimal skuId = rset.getBigDecimal(2);
						BigDecimal estoque = rset.getBigDecimal(3);
						estoque = estoque != null? estoque: BigDecimal.ZERO;

						// Every record that matches both SKU ID and warehouse ID gets the same
						// total.
						Collection<DynamicVO> listEstoque = estoqueDAO.find("this.ID = ? AND this.WAREHOUSEID = ? ", skuId, idArm);

						for(DynamicVO estoqueVO: listEstoque) {
							FluidUpdateVO itemVO = estoqueDAO.prepareToUpdate(estoqueVO);
							itemVO.set("ESTOQUE", estoque);
							itemVO.update();
						}

						// A record is created only when no match exists, and its CODPROD is copied
						// from the VtexSku record that has the same ID.
						if(listEstoque.isEmpty()) {
							JapeWrapper skuDAO = JapeFactory.dao("VtexSku");
							DynamicVO skuVO = skuDAO.findOne("this.ID = ?", skuId);

							FluidCreateVO itemVO = estoqueDAO.create();
							itemVO.set("CODPROD", skuVO.asBigDecimal("CODPROD"));
							itemVO.set("ID", skuId);
							itemVO.set("WAREHOUSEID", idArm);
							itemVO.set("ESTOQUE", estoque);
							itemVO.save();
						}
					}
				} catch(Exception e){
					LogUtil.saveLog(e);
					e.printStackTrace();
				} finally{
					JdbcUtils.closeResultSet(rset);
					NativeSql.releaseResources(sql);
					JdbcWrapper.closeSession(jdbc);
				}
			}
		} catch(Exception e){
			LogUtil.saveLog(e);
			e.printStackTrace();
		} finally{
			JapeSession.close(hnd);
			JdbcWrapper.closeSession(jdbc);
		}
	}
}
