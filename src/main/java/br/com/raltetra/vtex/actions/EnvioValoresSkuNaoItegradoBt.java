/*
 * Action button that hands the send to EnviarValuesSkuWS.postSkutValues and ignores the selected
 * rows. An exception is saved through LogUtil and printed, and then no return message is set.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.raltetra.vtex.services.EnviarValuesSkuWS;
import br.com.raltetra.vtex.utils.LogUtil;

public class EnvioValoresSkuNaoItegradoBt implements AcaoRotinaJava {

	@Override
	public void doAction(ContextoAcao ctx) throws Exception {

		try {

			EnviarValuesSkuWS.postSkutValues();

			ctx.setMensagemRetorno("Operação finalizada, verifique os Logs");

		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}

	}

}
