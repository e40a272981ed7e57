/*
 * Scheduled version of the stock button: each run refreshes stock through EstoqueController, then
 * calls EnvioInventory.putEstoque, reporting success or the error text through the scheduler
 * context's info log.
 */
package br.com.raltetra.vtex.actions;

import br.com.raltetra.vtex.controllers.EstoqueController;
import br.com.raltetra.vtex.services.EnvioInventory;

import org.cuckoo.core.ScheduledAction;
import org.cuckoo.core.ScheduledActionContext;

public class EnvioInventorySc implements ScheduledAction {
	@Override
	public void onTime(ScheduledActionContext context) {
		try {
			// Runs before putEstoque, so an exception here skips the send for this run.
			EstoqueController.atualizaEstoque();
			EnvioInventory.putEstoque();
			context.info("Envio de estoques finalizado, verifique os Logs ");
		} catch (Exception e) {
			StackTraceElement[] trace = e.getStackTrace();
			StringBuffer msg = new StringBuffer();
			// The trace is cut after the first frame from a "raltetra" class, so the log ends at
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
