package br.com.raltetra.vtex.actions;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.dao.JdbcWrapper;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;

import com.sankhya.util.JdbcUtils;

import java.sql.PreparedStatement;

import org.cuckoo.core.ScheduledAction;
import org.cuckoo.core.ScheduledActionContext;

/**
 * 
 * Agendamento para exclusão dos logs da VTEX da tabela AD_VTXLGT
 */

public class ApagarLOGSc implements ScheduledAction {
	/**
	 * Deletes every row of AD_VTXLGT with no filter, so each run leaves the log table empty.
	 */
	@Override
	public void onTime(ScheduledActionContext context) {
		JdbcWrapper jdbc = null;
		PreparedStatement pstm = null;
		try {
			EntityFacade dwf = EntityFacadeFactory.getDWFFacade();
			jdbc = dwf.getJdbcWrapper();
				jdbc.openSession();
						pstm = jdbc.getPreparedStatement("DELETE AD_VTXLGT");
						pstm.executeUpdate();
				context.info("Logs Apagados ");
		} catch (Exception e) {
				StackTraceElement[] trace = e.getStackTrace();
				StringBuffer msg = new StringBuffer();
				// Frames are appended from the top of the trace down to and including the first
				// class containing "raltetra"; with no such frame, the whole trace is appended.
				for (StackTraceElement erro : trace) {
					msg.append("\nFile:" + erro.getFileName() + " Class:" + erro.getClassName() + " Method: "
							+ erro.getMethodName() + " Line:" + Integer.toString(erro.getLineNumber()));
					if (erro.getClassName().contains("raltetra"))
						break;
				}
				String erro = e.toString() + " : " + e.getLocalizedMessage() + msg.toString();
				context.info("erro: " + erro);
		} finally {
			JdbcUtils.closeStatement(pstm);
			JdbcWrapper.closeSession(jdbc);
		}
	}
}
