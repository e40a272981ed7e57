package br.com.sankhya.jape.core;

import br.com.sankhya.jape.util.JapeSessionContext;

/**
 * Stand-in for the ERP's persistence session: the stand-in's database has no transactions of its
 * own, so a block simply runs.
 */
public class JapeSession {

	public interface TXBlock {
		void doWithTx() throws Exception;
	}

	public static class SessionHandle {
		public void execWithTX(TXBlock block) throws Exception {
			block.doWithTx();
		}
	}

	public static SessionHandle open() {
		return new SessionHandle();
	}

	public static void close(SessionHandle handle) {
	}

	public static void putProperty(String name, Object value) {
		JapeSessionContext.putProperty(name, value);
	}

	public static JapeSession getCurrentSession() {
		return new JapeSession();
	}

	public boolean hasTransaction() {
		return false;
	}

	public SessionHandle getTopMostHandle() {
		return new SessionHandle();
	}
}
