/*
 * Scheduled version of the feed button: each run updates orders from the feed, then sends order
 * statuses, and reports the outcome through the scheduler context's info log.
 */
package br.com.raltetra.vtex.actions;

import br.com.raltetra.vtex.services.BuscaFeed;
import br.com.raltetra.vtex.services.EnviaStatusOrder;

import org.cuckoo.core.ScheduledAction;
import org.cuckoo.core.ScheduledActionContext;

public class BuscaFeedSc implements ScheduledAction {
	@Override
	public void onTime(ScheduledActionContext context) {
		try {
			// Runs before the status update, so an exception here skips atualizaStatus for this
			// run.
			BuscaFeed.atualizaPedidos();
			EnviaStatusOrder.atualizaStatus();
			context.info("Feed e Status dos Pedidos Atualizados, verifique os Logs ");
		} catch (Exception e) {
			StackTraceElement[] trace = e.getStackTrace();
			StringBuffer msg = new StringBuffer();
			// The trace is cut after the first frame from a "raltetra" class, so the log stops at
			// this project's code.
			for (StackTraceElement erro : trace) {
				msg.append("\nFile:" + erro.getFileName() + " Class:" + erro.getClassName() + " Method: "
						+ erro.getMethodName() + " Line:" + Integer.toString(erro.getLineNumber()));
				if (erro.getClassName().contains("raltetra"))
					break;
			}
			// The logged text joins the exception's toString, its localized message and the
			// trimmed frame list built above.
			String erro = e.toString() + " : " + e.getLocalizedMessage() + msg.toString();
			context.info("erro: " + erro);
		}
	}
}
