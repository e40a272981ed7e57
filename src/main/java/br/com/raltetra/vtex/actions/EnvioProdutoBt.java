/*
 * Action button that loads each selected row's VtexProdutos record by CODPROD, sends it as XML to
 * the configured url through WebService.productInsertUpdate, and then stamps DHINTEG with the
 * current time. Rows are handled in order, and an exception stops the loop and is saved through
 * LogUtil. Earlier rows stay sent, and the success message is set only when every row succeeds.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.sankhya.extensions.actionbutton.Registro;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.raltetra.vtex.parsers.ParseProduct;
import br.com.raltetra.vtex.services.WebService;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;

public class EnvioProdutoBt implements AcaoRotinaJava {

	@Override
	public void doAction(ContextoAcao ctx) throws Exception {
		try {
			for (Registro linha : ctx.getLinhas()) {
				
				BigDecimal codProd =  (BigDecimal) linha.getCampo("CODPROD");
				JapeWrapper prodDAO = JapeFactory.dao("VtexProdutos");
				DynamicVO produtoVO = prodDAO.findByPK(codProd);
				
				ConfigVtex serv = new ConfigVtex();

				WebService.productInsertUpdate(serv.url, ParseProduct.toXML(produtoVO));
				// Runs only after the send returns, so a failed send leaves DHINTEG unchanged.
				prodDAO.prepareToUpdate(produtoVO).set("DHINTEG", TimeUtils.getNow()).update();
			} 
			ctx.setMensagemRetorno("Produto Enviado com Sucesso");
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}

	}
}
