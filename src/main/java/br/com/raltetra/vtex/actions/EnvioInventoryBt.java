/*
 * Button action that refreshes stock through EstoqueController.atualizaEstoque and then sends it
 * through EnvioInventory.putEstoque; if the refresh throws, nothing is sent and the error reaches
 * only LogUtil.saveLog.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.raltetra.vtex.controllers.EstoqueController;
import br.com.raltetra.vtex.services.EnvioInventory;
import br.com.raltetra.vtex.utils.LogUtil;

/**
 * Classe de Ação para Enviar o Estoque para VTEX
 * 
 *
 */
public class EnvioInventoryBt implements AcaoRotinaJava {

	public void doAction(ContextoAcao contexto) throws Exception {
		try {
			EstoqueController.atualizaEstoque();
			EnvioInventory.putEstoque();
			contexto.setMensagemRetorno("Envio de estoques finalizado, verifique os Logs");
			
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}



	
}
