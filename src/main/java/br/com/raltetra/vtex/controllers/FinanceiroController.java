/*
 * Rebuilds the financial entries of a VTEX order from its payments, and can also call the
 * platform's finance service with a request built in code. alteraFinanceiro first sets up session
 * properties for the current user. It then deletes every Financeiro entry linked to the order's
 * NUNOTA and writes one new entry per installment of each payment. Fields shared by all entries
 * are copied from an entry read before the deletion. When a payment has an NSU, a TEF record is
 * created for each installment. alteraFinanceiroWS runs the service call under a temporary service
 * context and then restores the caller's context.
 */
package br.com.raltetra.vtex.controllers;

import br.com.sankhya.dwf.services.ServiceUtils;
import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.core.JapeSession;
import br.com.sankhya.jape.util.FinderWrapper;
import br.com.sankhya.jape.util.JapeSessionContext;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.sankhya.jape.wrapper.fluid.FluidCreateVO;
import br.com.sankhya.mgecomercial.model.centrais.cac.CACSP;
import br.com.sankhya.mgecomercial.model.centrais.cac.CACSPHome;
import br.com.sankhya.modelcore.auth.AuthenticationInfo;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;
import br.com.sankhya.ws.ServiceContext;

import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.jdom.Element;

public class FinanceiroController {
	
	/**
	 * pedidoId is both the VtexPedidos primary key and the PEDIDO value of its payments.
	 */
	public static void alteraFinanceiro(String pedidoId) throws Exception{	

		JapeWrapper pedidoDAO = JapeFactory.dao("VtexPedidos");
		DynamicVO pedidoVO = pedidoDAO.findByPK(pedidoId);
		
		//  Set the user and session variables of the current thread
		//	to emulate the existence of an active user.
		//	---------------------------------------------------------------------------------

		setupContext();

		// The session opens only after setupContext has stored its properties, and the finally
		// block closes it even if a write fails.
		JapeSession.SessionHandle hnd = JapeSession.open();

		try {
		EntityFacade dwf = EntityFacadeFactory.getDWFFacade();
		FinderWrapper finder = new FinderWrapper("Financeiro", "this.NUNOTA = ?", new Object[]{pedidoVO.asBigDecimal("NUNOTA")});
		Collection<PersistentLocalEntity> finColl = dwf.findByDynamicFinder(finder);
		
		// The template entry must be read before the removal loop below deletes it; its header
		// fields are copied into every new entry, so the order needs at least one existing entry.
		DynamicVO modelFin = JapeFactory.dao("Financeiro").findOne("this.NUNOTA = ?",pedidoVO.asBigDecimal("NUNOTA"));

		for(PersistentLocalEntity itemPLE: finColl) {
			itemPLE.remove();
		}
		
		JapeWrapper pagamentosDAO = JapeFactory.dao("VtexPedidosPagamentos");
		Collection<DynamicVO> pagamentosColl = pagamentosDAO.find("this.PEDIDO = ?", pedidoId);
		
		for(DynamicVO pagamentoVO: pagamentosColl) {
			
		DynamicVO formaPag = pagamentoVO.asDymamicVO("VtexPagamentos");

		double vlrTotal = pagamentoVO.asDouble("VALORTOTAL");
		double qtdParc = pagamentoVO.asDouble("NUMEROPARCELAS");
		// The expected total uses the installment value rounded to two decimals; for example, a
		// total of 100.00 in 3 installments of 33.333 gives 99.99 and a difference of 0.01.
		double vlrCalc = pagamentoVO.asBigDecimal("VALORPARCELA").setScale(2, RoundingMode.HALF_UP).doubleValue() * qtdParc;
		double nDif = (vlrTotal - vlrCalc);
		int nroParc = pagamentoVO.asInt("NUMEROPARCELAS");
		int prazo = formaPag.asBigDecimalOrZero("PRAZO").intValue();
		String historico = pagamentoVO.asString("INFO");
		
		double vlrDesdob;

		for (int parc = 1; parc<= nroParc; parc++) {
			
			// Each installment starts from the unrounded VALORPARCELA, and only the first one
			// absorbs the difference, so in the example above the first installment becomes
			// 33.343.
			vlrDesdob = pagamentoVO.asDouble("VALORPARCELA");
			
			// se houver diferença de arredondamento do campo calculado e do valor total da venda, inclui na primeira parcela.
			if(parc == 1) {
				vlrDesdob += nDif;
			}

			Timestamp dtVenc = TimeUtils.getNow();
			Calendar cal = Calendar.getInstance();
			cal.setTime(dtVenc);
			// Installment n falls due PRAZO × n days from now; with PRAZO 30, the third one is due
			// in 90 days. With no PRAZO, every installment is due today.
			cal.add(Calendar.DATE, prazo*parc);
			dtVenc = new Timestamp(cal.getTime().getTime());

			    FluidCreateVO createFin = JapeFactory.dao("Financeiro").create();
				createFin.set("PROVISAO", modelFin.asString("PROVISAO"));
				createFin.set("RECDESP", modelFin.asBigDecimal("RECDESP"));
				createFin.set("CODNAT", modelFin.asBigDecimal("CODNAT"));
				createFin.set("CODCENCUS", modelFin.asBigDecimal("CODCENCUS"));
				createFin.set("CODEMP", modelFin.asBigDecimal("CODEMP"));
				createFin.set("CODPARC", modelFin.asBigDecimal("CODPARC"));
				createFin.set("DTNEG", modelFin.asTimestamp("DTNEG"));
				createFin.set("CODTIPOPER", modelFin.asBigDecimal("CODTIPOPER"));
				createFin.set("DHTIPOPER", modelFin.asTimestamp("DHTIPOPER"));
				createFin.set("ORIGEM", "E");
				createFin.set("NUNOTA", pedidoVO.asBigDecimal("NUNOTA"));
				createFin.set("NUMNOTA", modelFin.asBigDecimal("NUMNOTA"));
				// The installment number is stored as text, and incluirTEF reads it back as a
				// number.
				createFin.set("DESDOBRAMENTO", String.valueOf(parc));
				// new BigDecimal(double) keeps the double's full binary expansion, not a
				// two-decimal value.
				createFin.set("VLRDESDOB", new BigDecimal(vlrDesdob));
				createFin.set("CODTIPTIT", formaPag.asBigDecimal("CODTIPTIT"));
				createFin.set("DTVENC", dtVenc);
				createFin.set("HISTORICO", historico);

				DynamicVO novoFin = createFin.save();
				
			// A TEF record is added for each installment only when the payment has an NSU.
			if(pagamentoVO.asString("NSU") != null) {
				incluirTEF(pedidoVO, novoFin, pagamentoVO, formaPag.asString("REDE"));
			}
		}

		}
		
		} finally {
		JapeSession.close(hnd);
		}
	}

	
	/**
	 * Creates one TEF record linked to the new entry by NUFIN; rede must be numeric text, or the
	 * BigDecimal constructor throws.
	 */
	private static void incluirTEF(DynamicVO pedidoVO, DynamicVO novoFin, DynamicVO pagVO, String rede) throws Exception {
		
		JapeWrapper tefDAO = JapeFactory.dao("TEF");
		FluidCreateVO itemVO = tefDAO.create();
		itemVO.set("REDE", new BigDecimal(rede));
		itemVO.set("TIPODOC", novoFin.asBigDecimal("CODTIPTIT"));
		itemVO.set("NUMCV", "000000000000000");
		itemVO.set("NUMDOC", "000000000000000");
		
		// The NSU must parse as a long; it is zero-padded to 15 digits, so "1234" becomes
		// "000000000001234". AUTHID is left-padded with zeros to 15 characters, and a longer value
		// is kept as it is.
		itemVO.set("NUMNSU", String.format("%015d", Long.parseLong(pagVO.asString("NSU")))) ;
		itemVO.set("NUMPV", "000000000000000");
		itemVO.set("AUTORIZACAO", StringUtils.leftPad(pagVO.asString("AUTHID"), 15 , "0"));
		itemVO.set("DESDOBRAMENTO", new BigDecimal(novoFin.asString("DESDOBRAMENTO")));
		itemVO.set("DTTRANSACAO", pedidoVO.asTimestamp("CREATIONDATE"));
		itemVO.set("VLRTRANSACAO", novoFin.asBigDecimal("VLRDESDOB"));
		itemVO.set("NUFIN", novoFin.asBigDecimal("NUFIN"));
		
		itemVO.save();
		
	}
	
	public static void alteraFinanceiroWS(BigDecimal pedidoId) throws Exception{		
	//Este método é responsável por chamar o serviço de webservice dentro do Sankhya
	    
        ServiceContext currentContext = ServiceContext.getCurrent();

        // The service facade is looked up before the context switch; the new context copies the
        // caller's authentication and temp folder, and the finally block makes the caller's
        // context current again even if the call throws.
        CACSP cac = (CACSP) ServiceUtils.getStatelessFacade("mge/com/ejb/session/CACSP", CACSPHome.class);

        try{ 
        ServiceContext ctx = new ServiceContext(null);
        ctx.setRequestBody(new Element("requestBody"));
        ctx.setAutentication(currentContext.getAutentication());
        ctx.setTempFolder(currentContext.getTempFolder());
        ctx.makeCurrent();
        
        Element notaE = new Element("nota");
        notaE.setAttribute("nufin", "12");
        notaE.setAttribute("isParcelamentoVariosTipTit", "true");
        
        Element itensE = new Element("itens");
        
        Element itemE = new Element("item");
        itemE.addContent(new Element("CODTIPTIT").addContent("28"));
        itemE.addContent(new Element("DTVENC").addContent("06/08/2019 0:00:00"));
        itemE.addContent(new Element("NUFIN"));
        itemE.addContent(new Element("VLRDESDOB").addContent("360"));
        itemE.addContent(new Element("QTDPARCELAS").addContent("3"));
        itemE.addContent(new Element("PRAZOPARCELAS").addContent("30"));
        itemE.addContent(new Element("TipoTitulo_DESCRTIPTIT").addContent("Dinheiro"));
        
        itensE.addContent(itemE);
        notaE.addContent(itensE);

        ctx.getRequestBody().addContent(notaE);
        
		    cac.incluirAlterarFinanceiro(ctx);
		
		} finally{
            currentContext.makeCurrent();
        }

		}

	/**
	 * Stores the current user's ID and AuthenticationInfo, plus two boolean flags, so that the
	 * entity writes in alteraFinanceiro run as that user.
	 */
	private static void setupContext() {
	    AuthenticationInfo auth = AuthenticationInfo.getCurrent();
	    JapeSessionContext.putProperty("usuario_logado", auth.getUserID());
	    JapeSessionContext.putProperty("authInfo", auth);
	    JapeSessionContext.putProperty("br.com.sankhya.com.CentralCompraVenda", Boolean.TRUE);
	    JapeSession.putProperty("ItemNota.incluindo.alterando.pela.central", Boolean.TRUE);
	}

}
