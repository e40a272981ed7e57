/*
 * Refreshes the prices of the SKUs in the VtexSku entity. When ConfigVtex names a stored
 * procedure, that procedure is run and nothing else is done. Otherwise, when a price table is
 * configured, each AD_VTXSKU row gets its price from SNK_PRECO for that table and the result is
 * written to the matching VtexSku row. When neither setting is present nothing happens, and errors
 * are logged rather than rethrown.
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
import br.com.sankhya.jape.wrapper.fluid.FluidUpdateVO;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.JdbcUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;

public class PrecoController {
	public static void atualizaPreco() throws Exception {
		JapeSession.SessionHandle hnd  = null;
		NativeSql               sql  = null;
		ResultSet              rset  = null;
		JdbcWrapper               jdbc = null;

		try{
			ConfigVtex serv = new ConfigVtex();
				
			EntityFacade entityFacade = EntityFacadeFactory.getDWFFacade();
			jdbc = entityFacade.getJdbcWrapper();

			hnd = JapeSession.open();
			jdbc.openSession();

			if ( serv.stpAtualizaPreco != null ) {
				EasySQL proc = null;
				try {
					proc = new EasySQL(jdbc);
					proc.executeProcedure(serv.stpAtualizaPreco, null, null);
					proc.reset();
				} finally {
					if (proc != null) proc.close();
				}
			} else 
			if ( serv.codTabelaPreco != null ) {
				JapeWrapper   skuDAO  = JapeFactory.dao("VtexSku");

				try {
					sql = new NativeSql(jdbc);

					sql.appendSql(" SELECT SKU.CODPROD, SKU.ID, SNK_PRECO(:CODTAB,SKU.ID) VLRVENDA");
					sql.appendSql(" FROM AD_VTXSKU SKU");

					sql.setNamedParameter("CODTAB", serv.codTabelaPreco);

					rset = sql.executeQuery();
					while( rset.next() ){
						BigDecimal      codProd  = rset.getBigDecimal(1);
						BigDecimal          skuId = rset.getBigDecimal(2);
						BigDecimal       vlrVenda = rset.getBigDecimal(3);

						// SKUs whose price is zero or negative keep their stored prices.
						if ( 0 >= vlrVenda.compareTo(BigDecimal.ZERO)) continue;
						
						DynamicVO   skuVO  = skuDAO.findByPK(codProd, skuId);
						BigDecimal vlrVendaAnt = skuVO.asBigDecimalOrZero("PRICE");

						/**
						 * Verifica se o preço anterior é maior que o atual
						 */
						FluidUpdateVO itemVO = skuDAO.prepareToUpdate(skuVO);
						// LISTPRICE keeps the higher of the previous PRICE and the new price. With
						// an old price of 100 and a new one of 80 this gives LISTPRICE 100 and
						// PRICE 80, and with an old 80 and a new 100 both become 100.
						itemVO.set("LISTPRICE", vlrVendaAnt.compareTo(vlrVenda) > 0 ? vlrVendaAnt : vlrVenda);
						itemVO.set("PRICE", vlrVenda);
						itemVO.update();
					}

				} catch (Exception e) {
					LogUtil.saveLog(e);
					e.printStackTrace();
				} finally {
					JdbcUtils.closeResultSet(rset);
					NativeSql.releaseResources(sql);
					JdbcWrapper.closeSession(jdbc);
				}
			}
		}catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		} finally {		 
			JapeSession.close(hnd);
			JdbcWrapper.closeSession(jdbc);
		}
	}
}
