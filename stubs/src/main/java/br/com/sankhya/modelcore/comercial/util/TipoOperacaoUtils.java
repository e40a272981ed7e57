package br.com.sankhya.modelcore.comercial.util;

import br.com.sankhya.jape.vo.DynamicVO;
import stubs.erp.Database;

import java.math.BigDecimal;
import java.util.List;

/**
 * Stand-in for the ERP's operation types: the newest version of the type in TGFTOP.
 */
public class TipoOperacaoUtils {
	public static DynamicVO getTopVO(BigDecimal codTipOper) throws Exception {
		List<DynamicVO> tops = Database.select("TipoOperacao", "this.CODTIPOPER = ?", new Object[] { codTipOper },
				"this.DHALTER DESC", 1);
		return tops.isEmpty() ? null : tops.get(0);
	}
}
