/*
 * Action button that loads each selected VtexSku record, keyed by CODPROD and ID, and sends it as
 * XML through WebService.stockKeepingUnitInsertUpdate. When ISACTIVE is true it also sends an
 * activation XML through stockKeepingUnitActive. DHINTEG is stamped only after both calls return,
 * so a stamped row had a completed send.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.sankhya.extensions.actionbutton.Registro;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.raltetra.vtex.parsers.ParseSku;
import br.com.raltetra.vtex.parsers.ParseSkuActive;
import br.com.raltetra.vtex.services.WebService;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;

public class EnvioSkuBt implements AcaoRotinaJava{

	@Override
	public void doAction(ContextoAcao ctx) throws Exception {
		
		try {
			for(Registro linha : ctx.getLinhas()) {
				
				BigDecimal codProd =  (BigDecimal) linha.getCampo("CODPROD");
				BigDecimal id =  (BigDecimal) linha.getCampo("ID");
				JapeWrapper skuDAO = JapeFactory.dao("VtexSku");
				DynamicVO skuVO = skuDAO.findByPK(codProd,id);
				ConfigVtex serv = new ConfigVtex();
				WebService.stockKeepingUnitInsertUpdate(serv.url, ParseSku.toXML(skuVO));
				
				if(skuVO.asBoolean("ISACTIVE")==true) {
					String contentActive = ParseSkuActive.toXML(skuVO);
					WebService.stockKeepingUnitActive(serv.url, contentActive);
					// Only the activation payload goes into the static LogUtil.REQUEST, and only
					// after that call returns, replacing the previous row's value.
					LogUtil.REQUEST = contentActive;
				}
				skuDAO.prepareToUpdate(skuVO).set("DHINTEG", TimeUtils.getNow()).update();
			}
			ctx.setMensagemRetorno("SKU enviado com sucesso!");
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
		
	}

}
