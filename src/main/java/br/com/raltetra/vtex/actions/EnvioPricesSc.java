/*
 * Scheduled job that runs PrecoController.atualizaPreco and then EnvioPrices.putPrices, and
 * reports the outcome through the scheduler context's info log. Any exception is caught and
 * written to that log, not rethrown to the scheduler.
 */
package br.com.raltetra.vtex.actions;

import br.com.raltetra.vtex.controllers.PrecoController;
import br.com.raltetra.vtex.services.EnvioPrices;

import org.cuckoo.core.ScheduledAction;
import org.cuckoo.core.ScheduledActionContext;

public class EnvioPricesSc implements ScheduledAction {

	public void onTime(ScheduledActionContext ctx) {
		try {
		
			// The price update runs before the send, so if it throws, putPrices is skipped for
			// this run.
			PrecoController.atualizaPreco();
			EnvioPrices.putPrices();
			ctx.info("Envio de preços finalizado: Verificar Logs ");

		} catch (Exception e) {
			StackTraceElement[] trace = e.getStackTrace();
			StringBuffer msg = new StringBuffer();
			// Stack trace up to the first frame of this project
			for (StackTraceElement erro : trace) {
				msg.append(
						"\nFile:" + erro.getFileName() + " Class:" + erro.getClassName() + " Method: "
								+ erro.getMethodName() + " Line:" + Integer.toString(erro.getLineNumber()));
				if (erro.getClassName().contains("raltetra")) {
					break;
				}
			}
			String erro = e.toString() + " : " + e.getLocalizedMessage() + msg.toString();
			ctx.info("erro: " + erro);
		}
	}

}
