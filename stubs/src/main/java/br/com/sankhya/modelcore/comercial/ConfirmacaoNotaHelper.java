package br.com.sankhya.modelcore.comercial;

import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;

import java.math.BigDecimal;

/**
 * Stand-in for the ERP's note confirmation: marks the note confirmed (STATUSNOTA 'L').
 */
public class ConfirmacaoNotaHelper {
	public static void confirmarNota(BigDecimal nuNota, BarramentoRegra barramento) throws Exception {
		JapeWrapper notaDAO = JapeFactory.dao("CabecalhoNota");
		notaDAO.prepareToUpdate(notaDAO.findByPK(nuNota)).set("STATUSNOTA", "L").update();
	}
}
