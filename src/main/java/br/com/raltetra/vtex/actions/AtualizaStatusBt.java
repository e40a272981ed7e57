/*
 * Button action that first generates all orders through BuscaFeed.gerarTodosPedidos and then sends
 * order statuses to VTEX through EnviaStatusOrder.atualizaStatus; any exception becomes the return
 * message shown to the user.
 */
package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.raltetra.vtex.services.BuscaFeed;
import br.com.raltetra.vtex.services.EnviaStatusOrder;

/**
 * Classe de Ação para gerar os pedidos e atualizar o status na VTEX
 * 
 *
 */
public class AtualizaStatusBt implements AcaoRotinaJava {
	public void doAction(ContextoAcao contexto) throws Exception {
		try {

			// Runs before the status update, so if order generation throws, atualizaStatus is
			// skipped for that click.
			BuscaFeed.gerarTodosPedidos();
			EnviaStatusOrder.atualizaStatus();
		} catch (Exception e) {
			StackTraceElement[] trace = e.getStackTrace();
			contexto.setMensagemRetorno(e.toString() + " : " + e.getLocalizedMessage() + "\nFile:"
					+ trace[0].getFileName() + " Class:" + trace[0].getClassName() + " Method: "
					+ trace[0].getMethodName() + " Line:" + Integer.toString(trace[0].getLineNumber()));
			e.printStackTrace();
		}
	}
}
