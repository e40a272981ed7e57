package br.com.raltetra.vtex.utils.pedidos;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.vo.EntityVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.modelcore.util.EntityFacadeFactory;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Includes a note in the ERP from a header and its items.
 */
public class PedidoNotaHelper {
	/**
	 * Saves the header (its NUNOTA null, so it takes a new number), then the items numbered from 1,
	 * then, as the ERP's note centre does, one financial title for the note's whole value. Returns
	 * the new NUNOTA.
	 */
	public BigDecimal incluirNota(DynamicVO cabecalhoVO, Collection<DynamicVO> itens) throws Exception {
		EntityFacade dwf = EntityFacadeFactory.getDWFFacade();

		dwf.createEntity("CabecalhoNota", (EntityVO) cabecalhoVO);
		BigDecimal nuNota = cabecalhoVO.asBigDecimal("NUNOTA");

		int sequencia = 0;
		for (DynamicVO itemVO : itens) {
			itemVO.setProperty("NUNOTA", nuNota);
			itemVO.setProperty("SEQUENCIA", new BigDecimal(++sequencia));
			dwf.createEntity("ItemNota", (EntityVO) itemVO);
		}

		// A sale: a receivable (RECDESP 1), provisional while the note is an order (TIPMOV 'P').
		JapeFactory.dao("Financeiro").create()
				.set("NUNOTA",     nuNota)
				.set("NUMNOTA",    cabecalhoVO.asBigDecimal("NUMNOTA"))
				.set("CODEMP",     cabecalhoVO.asBigDecimal("CODEMP"))
				.set("CODPARC",    cabecalhoVO.asBigDecimal("CODPARC"))
				.set("CODNAT",     cabecalhoVO.asBigDecimal("CODNAT"))
				.set("CODCENCUS",  cabecalhoVO.asBigDecimal("CODCENCUS"))
				.set("CODTIPOPER", cabecalhoVO.asBigDecimal("CODTIPOPER"))
				.set("DHTIPOPER",  cabecalhoVO.asTimestamp("DHTIPOPER"))
				.set("DTNEG",      cabecalhoVO.asTimestamp("DTNEG"))
				.set("DTVENC",     cabecalhoVO.asTimestamp("DTNEG"))
				.set("DESDOBRAMENTO", "1")
				.set("VLRDESDOB",  cabecalhoVO.asBigDecimal("VLRNOTA"))
				.set("RECDESP",    BigDecimal.ONE)
				.set("PROVISAO",   "P".equals(cabecalhoVO.asString("TIPMOV")) ? "S" : "N")
				.set("ORIGEM",     "E")
				.save();

		return nuNota;
	}
}
