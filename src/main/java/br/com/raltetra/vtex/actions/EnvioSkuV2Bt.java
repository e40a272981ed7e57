/*
 * Action button that sends each selected VtexSku record as JSON through Api to the configured SKU
 * endpoint and then stamps DHINTEG. It POSTs when DHINTEG is null and otherwise PUTs to the
 * endpoint plus the SKU ID. A second step registers the EAN on the SKU when it differs from
 * EAN_INT, the last EAN recorded as sent.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.sankhya.extensions.actionbutton.Registro;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.raltetra.vtex.parsers.ParseSku;
import br.com.raltetra.vtex.services.Api;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;

public class EnvioSkuV2Bt implements AcaoRotinaJava {

	@Override
	public void doAction(ContextoAcao ctx) throws Exception {
		LogUtil.SYNC = "Sku";
		try {
			for (Registro linha : ctx.getLinhas()) {

				BigDecimal codProd = (BigDecimal) linha.getCampo("CODPROD");
				BigDecimal id = (BigDecimal) linha.getCampo("ID");
				JapeWrapper skuDAO = JapeFactory.dao("VtexSku");
				DynamicVO skuVO = skuDAO.findByPK(codProd, id);
				ConfigVtex serv = new ConfigVtex();

				String content = ParseSku.toJson(skuVO);

				String url = serv.epSku;

				if (skuVO.asTimestamp("DHINTEG") == null) {
					Api.post(url, content);
				} else {
					url = url + "/" + skuVO.asBigDecimal("ID").toString();
					Api.put(url, content);
				}

				skuDAO.prepareToUpdate(skuVO).set("DHINTEG", TimeUtils.getNow()).update();

				// Send the EAN only when it differs from the last one integrated
				if (skuVO.asString("EAN") != null) {
					if (!skuVO.asString("EAN").equals(skuVO.asString("EAN_INT"))) {
						
						// For example, ID 45 and EAN 789 give epSku + "/45/ean/789", and the SKU
						// JSON body is reused unchanged.
						url = serv.epSku + "/" + skuVO.asBigDecimal("ID").toString() + "/ean/" + skuVO.asString("EAN");
						Api.post(url, content);
						// Runs only after the POST returns, so after a failed EAN send the next
						// run still sees a difference and sends it again.
						skuDAO.prepareToUpdate(skuVO).set("EAN_INT", skuVO.asString("EAN")).update();
					}
				}

			}
			ctx.setMensagemRetorno("SKU enviado com sucesso!");
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}

	}

}
