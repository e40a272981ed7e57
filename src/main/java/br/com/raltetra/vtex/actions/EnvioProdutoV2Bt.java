/*
 * Action button that sends each selected VtexProdutos record as JSON through Api to the configured
 * product endpoint, then records the send time in DHINTEG. DHINTEG also serves as the
 * new-or-existing flag: when it is null the record is POSTed to the base endpoint, otherwise it is
 * PUT to the endpoint plus the product code.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.sankhya.extensions.actionbutton.Registro;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.raltetra.vtex.parsers.ParseProduct;
import br.com.raltetra.vtex.services.Api;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;

public class EnvioProdutoV2Bt implements AcaoRotinaJava {

	@Override
	public void doAction(ContextoAcao ctx) throws Exception {
		try {
			// Sets the shared static LogUtil.SYNC before any row is processed, and it is not reset
			// afterwards.
			LogUtil.SYNC = "Produto";
			for (Registro linha : ctx.getLinhas()) {
				
				BigDecimal codProd =  (BigDecimal) linha.getCampo("CODPROD");
				JapeWrapper prodDAO = JapeFactory.dao("VtexProdutos");
				DynamicVO produtoVO = prodDAO.findByPK(codProd);
				
				ConfigVtex serv = new ConfigVtex();
				
				String content = ParseProduct.toJson(produtoVO);
				
				String url = serv.epProdutos;
				
				if(produtoVO.asTimestamp("DHINTEG")==null) {
					Api.post(url, content);
				}else {
					// For example, CODPROD 123 gives epProdutos + "/123".
					url = url+"/"+produtoVO.asBigDecimal("CODPROD").toString();
					Api.put(url, content);
				}
				
				prodDAO.prepareToUpdate(produtoVO).set("DHINTEG", TimeUtils.getNow()).update();
			} 
			ctx.setMensagemRetorno("Produto Enviado com Sucesso");
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}

	}
}
