/*
 * Action button that reloads the module file stored in ArquivoModulo under key (1, 1). It reads
 * the ARQUIVO blob, writes null over it, then writes the saved bytes back. Errors are not
 * rethrown: the user sees the exception and its top stack frame in the return message.
 */
package br.com.raltetra.vtex.others;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;

import java.math.BigDecimal;

public class RefazJava implements AcaoRotinaJava {

	@Override
	public void doAction(ContextoAcao ctx) {
		try {

			JapeWrapper jarDAO = JapeFactory.dao("ArquivoModulo");

			DynamicVO jarVO = jarDAO.findByPK(BigDecimal.ONE, BigDecimal.ONE);

			// The bytes must be held here before the first update, because that update clears the
			// stored column and nothing else keeps a copy.
			byte[] arquivo = jarVO.asBlob("ARQUIVO");

			// Clearing and rewriting the module file forces it to be reloaded
			jarDAO.prepareToUpdate(jarVO).set("ARQUIVO", null).update();
			jarDAO.prepareToUpdate(jarVO).set("ARQUIVO", arquivo ).update();
			
			ctx.setMensagemRetorno("Modulo Recarregado!");

		} catch (Exception e) {
			StackTraceElement[] trace = e.getStackTrace();
			ctx.setMensagemRetorno(e.toString() + " : "
					+ e.getLocalizedMessage() + "\nFile:" + trace[0].getFileName() + " Class:" + trace[0].getClassName() + " Method: " + trace[0].getMethodName() + " Line:" + Integer.toString(trace[0].getLineNumber()))  ;
			e.printStackTrace();
		}
	}
}
