/*
 * Action button that runs the financial update for each selected row. Each row's PEDIDO value is
 * cast to String and passed to FinanceiroController.alteraFinanceiro in row order. The first
 * exception stops the loop, and the exception, its message and the top stack frame become the
 * screen's return message.
 */
package br.com.raltetra.vtex.others;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.sankhya.extensions.actionbutton.Registro;
import br.com.raltetra.vtex.controllers.FinanceiroController;

public class CorrigeFinanceiroBt implements AcaoRotinaJava {

	@Override
	public void doAction(ContextoAcao ctx) throws Exception {
		try {

			for (Registro linha : ctx.getLinhas()) {

				// A PEDIDO value that is not a String makes this cast throw ClassCastException,
				// which ends up in the catch below.
				final String idPedido = (String) linha.getCampo("PEDIDO");

				FinanceiroController.alteraFinanceiro(idPedido);

			}

		} catch (Exception e) {
			StackTraceElement[] trace = e.getStackTrace();
			ctx.setMensagemRetorno(e.toString() + " : "
					+ e.getLocalizedMessage() + "\nFile:" + trace[0].getFileName() + " Class:" + trace[0].getClassName() + " Method: " + trace[0].getMethodName() + " Line:" + Integer.toString(trace[0].getLineNumber()))  ;
			e.printStackTrace();
		}
	}
}
