/*
 * Turns a stored VtexPedidos order row into a commercial note, keeps order statuses in step with
 * configured rules, and deletes notes. gravaPedido copies a model note header chosen by
 * ConfigVtex.modPedido and fills it from the order. It builds one item per VtexPedidosProdutos
 * row, inserts everything through PedidoNotaHelper and writes the returned NUNOTA back to the
 * order. It then calls FinanceiroController.alteraFinanceiro and, if configured, confirmaPedido.
 * excluirPedido unlinks an order, removes its note through excluirNota and marks it with situation
 * 8. The static LogUtil fields are set at the start of the entry points so that later saveLog
 * calls carry that method, sync and record.
 */
package br.com.raltetra.vtex.controllers;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.core.JapeSession;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.jape.sql.NativeSql;
import br.com.sankhya.jape.util.FinderWrapper;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.vo.EntityVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.sankhya.modelcore.auth.AuthenticationInfo;
import br.com.sankhya.modelcore.comercial.BarramentoRegra;
import br.com.sankhya.modelcore.comercial.ConfirmacaoNotaHelper;
import br.com.sankhya.modelcore.comercial.centrais.CACHelper;
import br.com.sankhya.modelcore.comercial.util.TipoOperacaoUtils;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.sankhya.ws.ServiceContext;
import br.com.raltetra.vtex.models.Order;
import br.com.raltetra.vtex.parsers.ParseOrder;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;
import br.com.raltetra.vtex.utils.pedidos.PedidoNotaHelper;

import com.sankhya.util.JdbcUtils;
import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;

import org.jdom.Element;

public class PedidoController {
	/**
	 * Any exception inside the try is logged and swallowed, so a caller never learns that the note
	 * was not created.
	 */
	public static void gravaPedido(String pedidoId) throws Exception {
		LogUtil.METHOD = "GerarPedido";
		LogUtil.SYNC   = "SankhyaGerarPedido";
		LogUtil.REGISTRO = pedidoId;

		JapeSession.SessionHandle hnd = null;
		JdbcWrapper               jdbc = null;

		ConfigVtex config = new ConfigVtex();

		try {
			JapeWrapper pedidoDAO  = JapeFactory.dao("VtexPedidos");
			DynamicVO    pedidoVO = pedidoDAO.findByPK(pedidoId);

			// An order already linked to a note is skipped, so calling this again for the same
			// order creates no second note.
			if ( pedidoVO.asBigDecimal("NUNOTA") != null ) return;
			// An order without a partner is skipped because the header needs CODPARC.
			if ( pedidoVO.asBigDecimal("CODPARC") == null ) return;

			hnd = JapeSession.open();
			EntityFacade entityFacade = EntityFacadeFactory.getDWFFacade();
			jdbc = entityFacade.getJdbcWrapper();
			jdbc.openSession();

			PedidoNotaHelper pedidoHelper = new PedidoNotaHelper();

			DynamicVO           cabecalhoVO = getCabecalhoVO(pedidoVO, config.modPedido);
			Collection<DynamicVO> itemColl = getItensVO(pedidoId, entityFacade);

			// incluirNota returns the new note number. Storing it on the order right away is what
			// makes the NUNOTA check above skip this order next time.
			BigDecimal nuNota = pedidoHelper.incluirNota(cabecalhoVO, itemColl);

			pedidoDAO.prepareToUpdate(pedidoVO).set("NUNOTA", nuNota).update();

			// The financial update runs only after the note exists and the order is linked to it.
			FinanceiroController.alteraFinanceiro(pedidoId);

			if ( config.confirmaPedido ) confirmaPedido(nuNota);


		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		} finally {
			JapeSession.close(hnd);
			JdbcWrapper.closeSession(jdbc);
		}
	}

	/**
	 * The model note loaded by key modelo is changed in place and returned. Its operation type
	 * supplies TIPMOV and the DHTIPOPER version, the order supplies partner, values, freight and
	 * negotiation date, and movement dates, user and NUNOTA are cleared.
	 */
	private static DynamicVO getCabecalhoVO(DynamicVO pedidoVO, BigDecimal modelo) throws Exception {
		DynamicVO notaModeloVO = JapeFactory.dao("CabecalhoNota").findByPK(modelo);
		DynamicVO topVO = TipoOperacaoUtils.getTopVO(notaModeloVO.asBigDecimal("CODTIPOPER"));
		String numPedido2 = pedidoVO.asString("PEDIDO");
		// NUMPEDIDO2 keeps at most 15 characters, so a 20-character order code keeps only its
		// first 15.
		if ( numPedido2.length() > 15 ) numPedido2 = pedidoVO.asString("PEDIDO").substring(0, 15);

		notaModeloVO.setProperty("CODPARC",   pedidoVO.asBigDecimal("CODPARC"));
		notaModeloVO.setProperty("TIPMOV",    topVO.asString("TIPMOV"));
		notaModeloVO.setProperty("DHTIPOPER", topVO.asTimestamp("DHALTER"));
		notaModeloVO.setProperty("VLRNOTA",   pedidoVO.asBigDecimal("VALUE"));
		notaModeloVO.setProperty("VLRFRETE",  pedidoVO.asBigDecimal("TOTALSHIPPING"));
		notaModeloVO.setProperty("NUMPEDIDO2", numPedido2 );
		// A failure on the custom AD_PEDIDOECOM field is only logged, and the header is still
		// built.
		try {
			notaModeloVO.setProperty("AD_PEDIDOECOM", pedidoVO.asString("PEDIDO"));
		} catch (Exception e) {
			LogUtil.saveLog(new Exception("Erro ao gravar no campo TGFCAB->AD_PEDIDOECOM"));
		}

		// Only the first payment is used. With no payment, next() throws, the stack trace is
		// printed, and AD_CODTIPTIT keeps the model's value.
		try {
			DynamicVO    pagamentoVO = pedidoVO.asCollection("VtexPedidosPagamentos").iterator().next();
			notaModeloVO.setProperty("AD_CODTIPTIT", pagamentoVO.asDymamicVO("VtexPagamentos").asBigDecimalOrZero("CODTIPTIT") );
		} catch (Exception e) {
			e.printStackTrace();
		}

		notaModeloVO.setProperty("DTALTER",   TimeUtils.getNow() );
		notaModeloVO.setProperty("DTENTSAI",  null );
		notaModeloVO.setProperty("HRENTSAI",  null );
		notaModeloVO.setProperty("DTMOV",     null );
		notaModeloVO.setProperty("HRMOV",     null );
		notaModeloVO.setProperty("CODUSU",    BigDecimal.ZERO );
		// NUNOTA is cleared so the model note's own number is not carried into the new note.
		notaModeloVO.setProperty("NUNOTA",    null );
		notaModeloVO.setProperty("DTNEG",     pedidoVO.asTimestamp("CREATIONDATE")  );
		// An order without a carrier, such as a marketplace FOB one (null COURIERID), gets zero.
		DynamicVO freteVO = pedidoVO.asDymamicVO("VtexFretes");
		notaModeloVO.setProperty("CODPARCTRANSP",  freteVO == null ? BigDecimal.ZERO : freteVO.asBigDecimalOrZero("CODPARCTRANSP") );

		return notaModeloVO;
	}

	/**
	 * Each order product row becomes a default ItemNota with CODPROD taken from the row's ID and
	 * CODVOL taken from Produto. Discounts are zero and VLRTOT is PRICE times QUANTITY, so a price
	 * of 12.50 and a quantity of 4 give 50.00.
	 */
	private static Collection<DynamicVO> getItensVO(String pedidoId, EntityFacade entityFacade) throws Exception {
		Collection<DynamicVO> itemColl = new ArrayList<DynamicVO>();

		JapeWrapper itemDAO = JapeFactory.dao("VtexPedidosProdutos");
		Collection<DynamicVO> itemPedColl = itemDAO.find("this.PEDIDO = ?", pedidoId);

		for (DynamicVO itemPedVO : itemPedColl) {
			DynamicVO itemNotaVO = (DynamicVO) entityFacade.getDefaultValueObjectInstance("ItemNota");
			BigDecimal codProd = itemPedVO.asBigDecimal("ID");

			itemNotaVO.setProperty("NUNOTA",     null );
			itemNotaVO.setProperty("CODPROD",    codProd);
			itemNotaVO.setProperty("CODVOL",     getCodVol(codProd));
			itemNotaVO.setProperty("QTDNEG",     itemPedVO.asBigDecimal("QUANTITY"));
			itemNotaVO.setProperty("PERCDESC",   BigDecimal.ZERO);
			itemNotaVO.setProperty("VLRDESC",    BigDecimal.ZERO);
			itemNotaVO.setProperty("VLRUNIT",    itemPedVO.asBigDecimal("PRICE"));
			itemNotaVO.setProperty("VLRTOT",     itemPedVO.asBigDecimal("PRICE").multiply(itemPedVO.asBigDecimal("QUANTITY")));

			// The warehouse location from the order JSON is preferred, and the product's
			// CODLOCALPADRAO is used only when none is found. The lookup is repeated for each
			// item, but every call reads the same order.
			BigDecimal codLocal = buscaCodLocal(pedidoId);
			if ( codLocal == null ) codLocal = itemPedVO.asDymamicVO("Produto").asBigDecimal("CODLOCALPADRAO");

			itemNotaVO.setProperty("CODLOCALORIG", codLocal );

			itemColl.add(itemNotaVO);
		}

		return itemColl;
	}

	/**
	 * Reloads the order, parses its JSON column into an Order and takes the warehouseId of the
	 * first delivery of the first logistics entry. It returns that warehouse's CODLOCAL from
	 * VtexArmazens. Any failure along the way, such as an empty list or an unknown warehouse, is
	 * logged and yields null.
	 */
	private static BigDecimal buscaCodLocal(String pedidoId) throws Exception {
		BigDecimal codLocal = null;

		try {
			JapeWrapper pedidoDAO = JapeFactory.dao("VtexPedidos");
			DynamicVO    pedidoVO = pedidoDAO.findByPK(pedidoId);
			Order           order = ParseOrder.getPedido(pedidoVO.asString("JSON"));

			DynamicVO armazemVO = JapeFactory.dao("VtexArmazens").findByPK(
					order.shippingData.logisticsInfo.get(0).deliveryIds.get(0).warehouseId);

			codLocal = armazemVO.asBigDecimal("CODLOCAL");
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}

		return codLocal;
	}

	public static String getCodVol(BigDecimal codprod) throws Exception {
		JapeWrapper produtoDAO = JapeFactory.dao("Produto");
		DynamicVO    produtoVO = produtoDAO.findByPK(codprod);

		return produtoVO.asString("CODVOL");
	}

	public static void atualizaStatus() throws Exception {
		LogUtil.METHOD = "AtualizaStatus";
		LogUtil.SYNC   = "SankhyaAtualizaStatus";

		JdbcWrapper jdbc = null;
		NativeSql nativesql = null;
		ResultSet rset = null;
		
		// Declared outside the try so that the catch can log the where-clause being processed when
		// the error happened.
		String validacao = null;

		try {
			EntityFacade dwfEntityFacade = EntityFacadeFactory.getDWFFacade();
			jdbc = dwfEntityFacade.getJdbcWrapper();
			jdbc.openSession();

			nativesql = new NativeSql(jdbc);
			// Rules are applied in ascending ORDEM, and rules without an ORDEM are never read.
			nativesql.appendSql(" SELECT STATUS, VALIDACAO, ORDEM");
			nativesql.appendSql(" FROM AD_VTXSTP");
			nativesql.appendSql(" WHERE ORDEM IS NOT NULL");
			nativesql.appendSql(" ORDER BY ORDEM");

			rset = nativesql.executeQuery();
			while( rset.next() ){
				String status = rset.getString("STATUS");
				validacao = rset.getString("VALIDACAO");
				// A rule with no VALIDACAO has nothing to match and is skipped.
				if (validacao == null) continue;

				// VALIDACAO is a finder where-clause. The appended condition limits it to orders
				// whose STATUS equals STATUS_INT, and each match then gets that rule's STATUS.
				validacao += " AND this.STATUS = this.STATUS_INT ";

				FinderWrapper finder = new FinderWrapper("VtexPedidos", validacao);
				Collection<PersistentLocalEntity> listaPLE = dwfEntityFacade.findByDynamicFinder(finder);

				/**
				 * Percorrendo o resultado da busca.
				 */
				for (PersistentLocalEntity itemPLE : listaPLE) {
					DynamicVO itemVO = (DynamicVO) itemPLE.getValueObject();
					itemVO.setProperty("STATUS", status);
					// Setting the value object back on the entity is what writes the new STATUS.
					itemPLE.setValueObject((EntityVO) itemVO);
				}
			}

		} catch (Exception e) {
			LogUtil.saveLog(new Exception("Query:" + validacao) );
			LogUtil.saveLog(e);
			e.printStackTrace();
		} finally {
			JdbcUtils.closeResultSet(rset);
			NativeSql.releaseResources(nativesql);
			jdbc.closeSession();
		}
	}

	/**
	 * First clears the order's link to its note, then deletes that note if there was one, and
	 * finally sets SITUACAOPEDIDOID to 8.
	 */
	public static void excluirPedido(BigDecimal pedidoId) throws Exception{
		JapeWrapper pedidoDAO  = JapeFactory.dao("VtexPedidos");
		DynamicVO    pedidoVO = pedidoDAO.findByPK(pedidoId);

		BigDecimal nunota = pedidoVO.asBigDecimal("NUNOTA");

		pedidoDAO.prepareToUpdate(pedidoVO)
				 .set("NUNOTA", null)
				 .update();

		if (nunota != null){
			excluirNota(nunota);
		}

		pedidoDAO.prepareToUpdate(pedidoVO)
				 .set("SITUACAOPEDIDOID", new BigDecimal(8))
				 .update();

	}

	public static void confirmaPedido(BigDecimal nuNota) throws Exception {
		CACHelper helper = new CACHelper();
		// The rules bus is built from regrasConfirmacaoCAC.xml with the current user's
		// authentication and drives the confirmation of the note.
		BarramentoRegra barramento = BarramentoRegra.build(helper.getClass(), "regrasConfirmacaoCAC.xml", AuthenticationInfo.getCurrent());
		ConfirmacaoNotaHelper.confirmarNota(nuNota, barramento);
	}

	/**
	 * Builds a CentralNotas request body holding a single nota element with this NUNOTA.
	 * excluirNotas runs it under a temporary ServiceContext that copies the current authentication
	 * and temp folder.
	 */
	public static void excluirNota(final BigDecimal nuNota) throws Exception{
		JapeSession.TXBlock tx = new JapeSession.TXBlock(){
			public void doWithTx() throws Exception {

				Element notas = new Element("notas");
				notas.setAttribute("ownerServiceCall", "CentralNotas");
				Element nota = new Element("nota");
				nota.setAttribute("NUNOTA", nuNota.toString());
				notas.addContent(nota);

				ServiceContext rootContext = ServiceContext.getCurrent();
				try {
					ServiceContext ctx = new ServiceContext(null);
					ctx.setAutentication(rootContext.getAutentication());
					ctx.setTempFolder(rootContext.getTempFolder());
					ctx.setRequestBody(new Element("requestBody"));
					ctx.makeCurrent();
					ctx.getRequestBody().addContent(notas);

						CACHelper  cacHelper = new CACHelper();
						cacHelper.excluirNotas(ctx);
				} finally {
					// The caller's context is made current again even if the deletion throws.
					rootContext.makeCurrent();
				}
			}
		};

		// Joins the running transaction if one exists, otherwise opens one on the session's
		// topmost handle.
		if (JapeSession.getCurrentSession().hasTransaction())
			tx.doWithTx();
		else
			JapeSession.getCurrentSession().getTopMostHandle().execWithTX(tx);

	}

}
