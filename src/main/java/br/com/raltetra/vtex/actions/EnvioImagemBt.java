/*
 * Button action that, for each selected row, loads the VtexImagens record by CODPROD, ID and SEQ
 * and, if it was never integrated, sends it as XML to the configured image web service and stamps
 * DHINTEG with the current time.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.sankhya.extensions.actionbutton.Registro;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.raltetra.vtex.parsers.ParseImage;
import br.com.raltetra.vtex.services.WebService;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;

/**
 * Classe de Ação para Enviar Imagem para a VTEX
 * 
 */
public class EnvioImagemBt implements AcaoRotinaJava {

	public void doAction(ContextoAcao contexto) throws Exception {
		try {
			for(Registro linha : contexto.getLinhas()){
				BigDecimal codProd = (BigDecimal) linha.getCampo("CODPROD");
				BigDecimal id = (BigDecimal) linha.getCampo("ID");
				BigDecimal seq =(BigDecimal) linha.getCampo("SEQ");
				JapeWrapper imagemDAO = JapeFactory.dao("VtexImagens");
				DynamicVO imagemVO = imagemDAO.findByPK(codProd, id, seq);
				ConfigVtex serv = new ConfigVtex();
				// Records that already have DHINTEG are skipped, so running the action again on
				// the same rows sends nothing; a record becomes eligible again only while DHINTEG
				// is null.
				if (imagemVO.asTimestamp("DHINTEG") == null) {
					WebService.imageServiceInsertUpdate(serv.url, ParseImage.toXML(imagemVO));
					// DHINTEG is set only after the web service call returns; if a call throws,
					// the loop stops and later rows are not processed.
					imagemDAO.prepareToUpdate(imagemVO).set("DHINTEG", TimeUtils.getNow()).update();
					
				}
			}
			contexto.setMensagemRetorno("Imagem enviado com sucesso!");
			
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
}
