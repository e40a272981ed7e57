package br.com.raltetra.vtex.utils;

import br.com.sankhya.jape.wrapper.JapeFactory;

import com.sankhya.util.TimeUtils;

/**
 * Writes the log table AD_VTXLGT. Each service sets the static fields before its work, so a row
 * tells which operation, request and record failed.
 */
public class LogUtil {
	public static String SYNC;
	public static String REQUEST;
	public static String RESPONSE;
	public static String METHOD;
	public static String URL;
	public static String REGISTRO;

	/**
	 * One row with the date, the fields above and the error. A failure to write is only printed, so
	 * the caller's catch block goes on.
	 */
	public static void saveLog(Exception e) {
		try {
			StackTraceElement[] trace = e.getStackTrace();
			StringBuffer msg = new StringBuffer();
			// The trace is cut after the first frame from a "raltetra" class, as the scheduled jobs
			// cut theirs.
			for (StackTraceElement erro : trace) {
				msg.append("\nFile:" + erro.getFileName() + " Class:" + erro.getClassName() + " Method: "
						+ erro.getMethodName() + " Line:" + Integer.toString(erro.getLineNumber()));
				if (erro.getClassName().contains("raltetra"))
					break;
			}
			String erro = e.toString() + " : " + e.getLocalizedMessage() + msg.toString();

			JapeFactory.dao("VtexLog").create()
					.set("DHLOG", TimeUtils.getNow())
					.set("SYNC", SYNC)
					.set("METHOD", METHOD)
					.set("URL", URL)
					.set("REGISTRO", REGISTRO)
					.set("REQUEST", REQUEST)
					.set("RESPONSE", RESPONSE)
					.set("ERRO", erro)
					.save();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
