package br.com.raltetra.vtex.utils;

import br.com.sankhya.jape.wrapper.JapeFactory;

import com.sankhya.util.TimeUtils;

import java.math.BigDecimal;

/**
 * Queues a message in the ERP's outgoing mail queue, which the ERP sends.
 */
public class EmailUtil {
	/**
	 * codSmtp names the ERP's SMTP account; null uses the default one.
	 */
	public static void enviaEmail(String email, String assunto, String mensagem, BigDecimal codSmtp) throws Exception {
		JapeFactory.dao("MSDFilaMensagem").create()
				.set("EMAIL", email)
				.set("ASSUNTO", assunto)
				.set("MENSAGEM", mensagem.toCharArray())
				.set("CODSMTP", codSmtp)
				.set("STATUS", "Pendente")
				.set("DTENTRADA", TimeUtils.getNow())
				.save();
	}
}
