/*
 * Action button that sends each selected VtexValores record, keyed by CODPROD, ID and FIELDID, as
 * JSON through Api and then stamps DHINTEG. When DHINTEG is null it POSTs to the base url;
 * otherwise it PUTs to the url plus the record's ID. On failure it sets a message pointing to the
 * log, then saves and prints the exception.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.sankhya.extensions.actionbutton.Registro;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.raltetra.vtex.parsers.ParseSkuValue;
import br.com.raltetra.vtex.services.Api;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;

public class EnvioValoresSkuV2Bt implements AcaoRotinaJava{

	@Override
	public void doAction(ContextoAcao ctx) throws Exception {
		try {
			for (Registro linha : ctx.getLinhas()) {

				
				BigDecimal sku = (BigDecimal) linha.getCampo("ID");
				BigDecimal codprod = (BigDecimal) linha.getCampo("CODPROD");
				BigDecimal fieldId = (BigDecimal) linha.getCampo("FIELDID");
				
				
				JapeWrapper valDAO = JapeFactory.dao("VtexValores");
				DynamicVO valVO = valDAO.findByPK(codprod, sku, fieldId);
				ConfigVtex serv = new ConfigVtex();
				
				String url = serv.url;
				
				String content = ParseSkuValue.toJson(valVO);
				
				if(valVO.asTimestamp("DHINTEG")==null) {
					Api.post(url, content);
				}else {
					// For example, ID 45 gives url + "/45". FIELDID is not in the path, so every
					// value of one SKU is PUT to the same address.
					url = url +"/"+ valVO.asBigDecimal("ID").toString();
					Api.put(url, content);
				}
				
				valDAO.prepareToUpdate(valVO).set("DHINTEG", TimeUtils.getNow()).update();
				
			}
			ctx.setMensagemRetorno("Valor Enviado com Sucesso");
		} catch (Exception e) {
			ctx.setMensagemRetorno("Falha no Envio, consultar log");
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}

}
