/*
 * Button action that calls EnvioProducts.putImages and tells the user to check the logs; an
 * exception is saved through LogUtil.saveLog and printed, with no return message set.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.raltetra.vtex.services.EnvioProducts;
import br.com.raltetra.vtex.utils.LogUtil;

public class EnvioImagensNaoItengradoBt implements AcaoRotinaJava {

	public void doAction(ContextoAcao contexto) throws Exception {
		try {
			EnvioProducts.putImages();
			contexto.setMensagemRetorno("Operação finalizada, verifique os Logs");
			
		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
}
