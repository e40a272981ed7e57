/*
 * For each selected row, sends the VtexImagens record as JSON to the SKU file endpoint: a POST
 * when DHINTEG is empty, saving the returned file Id into FILEID, otherwise a PUT to that FILEID.
 * LogUtil's static fields are filled before each call so a saved error describes the request in
 * progress.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.sankhya.extensions.actionbutton.Registro;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.raltetra.vtex.models.SkuFile;
import br.com.raltetra.vtex.parsers.ParseImage;
import br.com.raltetra.vtex.services.Api;
import br.com.raltetra.vtex.utils.ConfigVtex;
import br.com.raltetra.vtex.utils.LogUtil;

import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;

/**
 * Classe de Ação para Enviar Imagem para a VTEX
 *
 */
public class EnvioImagemV2Bt implements AcaoRotinaJava {

	public void doAction(ContextoAcao contexto) throws Exception {
		try {
			ConfigVtex serv = new ConfigVtex();
			for (Registro linha : contexto.getLinhas()) {
				BigDecimal codProd = (BigDecimal) linha.getCampo("CODPROD");
				BigDecimal id = (BigDecimal) linha.getCampo("ID");
				BigDecimal seq = (BigDecimal) linha.getCampo("SEQ");
				JapeWrapper imagemDAO = JapeFactory.dao("VtexImagens");
				DynamicVO imagemVO = imagemDAO.findByPK(codProd, id, seq);
				LogUtil.SYNC = "SkuImagem";
				// With an ID of 15 the URL is epSku followed by "/15/file".
				String url = serv.epSku + "/" + imagemVO.asBigDecimal("ID").toString() + "/file";
				LogUtil.URL = url;
				LogUtil.REGISTRO = imagemVO.asBigDecimal("ID").toString();
				String content = ParseImage.toJson(imagemVO);
				LogUtil.REQUEST = content;

				if (imagemVO.asTimestamp("DHINTEG") == null) {
					// Cadastro da imagem
					String response = Api.post(url, content);
					// The Id in the POST response is stored as FILEID, which the PUT branch later
					// appends to the URL.
					SkuFile file = ParseImage.fromJson(response);
					imagemDAO.prepareToUpdate(imagemVO).set("DHINTEG", TimeUtils.getNow())
							.set("FILEID", new BigDecimal(file.Id)).update();
				} else {
					// Atualização da imagem
					url += "/" + imagemVO.asBigDecimal("FILEID").toString();
					// With ID 15 and FILEID 7 this goes to epSku plus "/15/file/7", while
					// LogUtil.URL still holds the path without the FILEID.
					Api.put(url, content);
					imagemDAO.prepareToUpdate(imagemVO).set("DHINTEG", TimeUtils.getNow())
							.update();
				}
			}
			contexto.setMensagemRetorno("Imagem enviado com sucesso!");
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
}
