package br.com.raltetra.vtex.actions;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.raltetra.vtex.services.EnvioEspecs;

public class EnvioEspecsBt implements AcaoRotinaJava {

		public void doAction(ContextoAcao contexto) throws Exception {
		try {
			EnvioEspecs.postEspecs();
			contexto.setMensagemRetorno("Processo concluido, verifique os logs!");
		} catch (Exception e) {
				StackTraceElement[] trace = e.getStackTrace();
				StringBuffer msg = new StringBuffer();
				// The trace is cut after the first frame from a "raltetra" class. Unlike the
				// scheduled jobs, the message starts with getMessage alone, without the exception
				// type.
				for (StackTraceElement erro : trace) {
					msg.append("\nFile:" + erro.getFileName() + " Class:" + erro.getClassName() + " Method: "
							+ erro.getMethodName() + " Line:" + Integer.toString(erro.getLineNumber()));
					if (erro.getClassName().contains("raltetra"))
						break;
				}
				String log = e.getMessage() + msg.toString();
				contexto.setMensagemRetorno(log);
				e.printStackTrace();
		}
	}

}
