/*
 * Action button that loads each selected VtexValores record, keyed by CODPROD, ID and FIELDID,
 * sends it as XML through WebService.stockKeepingUnitEspecificationInsert, and stamps DHINTEG. On
 * failure it sets a return message pointing to the log, then saves and prints the exception.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.sankhya.extensions.actionbutton.Registro;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.raltetra.vtex.parsers.ParseSkuValue;
import br.com.raltetra.vtex.services.WebService;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;

public class EnvioValoresSkuBt implements AcaoRotinaJava {

	@Override
	public void doAction(ContextoAcao ctx) throws Exception {
		try {
			for (Registro linha : ctx.getLinhas()) {

				
				BigDecimal sku = (BigDecimal) linha.getCampo("ID");
				BigDecimal codprod = (BigDecimal) linha.getCampo("CODPROD");
				BigDecimal fieldId = (BigDecimal) linha.getCampo("FIELDID");
				
				
				JapeWrapper valDAO = JapeFactory.dao("VtexValores");
				// The key order is CODPROD, ID, FIELDID, which differs from the order the fields
				// are read above.
				DynamicVO valVO = valDAO.findByPK(codprod, sku, fieldId);
				ConfigVtex serv = new ConfigVtex();
				
				WebService.stockKeepingUnitEspecificationInsert(serv.url, ParseSkuValue.toXML(valVO));
				valDAO.prepareToUpdate(valVO).set("DHINTEG", TimeUtils.getNow()).update();
				
			}
			ctx.setMensagemRetorno("Valor Enviado com Sucesso");
		} catch (Exception e) {
			// Rows before the failing one have already been sent and stamped, so this message does
			// not mean nothing was sent.
			ctx.setMensagemRetorno("Falha no Envio, consultar log");
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}

}
