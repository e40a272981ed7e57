/*
 * Button action that loads carriers through BuscaCarriers.getCarriers and, when it returns, tells
 * the user to check the logs.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.raltetra.vtex.services.BuscaCarriers;

/**
 * Classe de Ação para buscar as transportadoras (fretes)
 *
 */
public class BuscaFretesBt implements AcaoRotinaJava {
	public void doAction(ContextoAcao contexto) {
		try {
			BuscaCarriers.getCarriers();
			contexto.setMensagemRetorno("Processo Finalizado, examinar os logs");
		} catch (Exception e) {
			StackTraceElement[] trace = e.getStackTrace();
			// On failure the user sees the exception text plus the file, class, method and line of
			// only the innermost stack frame, trace[0].
			contexto.setMensagemRetorno(e.toString() + " : " + e.getLocalizedMessage() + "\nFile:"
					+ trace[0].getFileName() + " Class:" + trace[0].getClassName() + " Method: "
					+ trace[0].getMethodName() + " Line:" + Integer.toString(trace[0].getLineNumber()));
			e.printStackTrace();
		}

	}
}
