/*
 * Button action that refreshes prices through PrecoController.atualizaPreco and then sends them
 * through EnvioPrices.putPrices; a failure in either is saved through LogUtil.saveLog and printed,
 * and no return message is set.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.raltetra.vtex.controllers.PrecoController;
import br.com.raltetra.vtex.services.EnvioPrices;
import br.com.raltetra.vtex.utils.LogUtil;

/**
 * Classe de Ação para Enviar os preços para VTEX
 * 
 *
 */
public class EnvioPricesBt implements AcaoRotinaJava {

	public void doAction(ContextoAcao contexto) throws Exception {
		try {
			PrecoController.atualizaPreco();
			EnvioPrices.putPrices();
			contexto.setMensagemRetorno("Envio de preços finalizado, verifique os Logs");
			
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}



	
}
