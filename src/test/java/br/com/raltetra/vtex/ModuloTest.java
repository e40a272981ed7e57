/*
 * Tests the licence refusal, the module reload button, the log cleanup job and the product
 * listener. The licence test closes the mock from setUp, so ProxyCertParam.get runs its own code,
 * which throws "Licenca " plus the name plus " recusada"; the log must then hold "LICENSEVTEX
 * recusada".
 */
package br.com.raltetra.vtex;

import br.com.raltetra.vtex.actions.ApagarLOGSc;
import br.com.raltetra.vtex.actions.BuscaMarcasBt;
import br.com.raltetra.vtex.listeners.ProdutoVtexListener;
import br.com.raltetra.vtex.others.RefazJava;
import br.com.sankhya.jape.event.PersistenceEvent;
import br.com.sankhya.jape.wrapper.JapeFactory;
import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 27 to 29, and the licence check. */
public class ModuloTest extends JobTest {

	@Test
	public void semLicencaOJobTerminaNaRecusa() throws Exception {
		licence.close();
		try {
			press(new BuscaMarcasBt());
		} finally {
			// Reopened even if press throws, so tearDown still has a mock to close.
			licence = org.mockito.Mockito.mockStatic(br.com.raltetra.cert.ProxyCertParam.class);
		}
		assertTrue(value("SELECT ERRO FROM AD_VTXLGT WHERE SYNC = 'BrandList'").contains("LICENSEVTEX recusada"));
		// The refusal stops the job before any brand is written.
		assertNull(value("SELECT ID FROM AD_VTXMAR"));
	}

	@Test
	public void recarregaModulo() throws Exception {
		assertEquals("Modulo Recarregado!", press(new RefazJava()));
		assertEquals("504b0304", value("SELECT RAWTOHEX(ARQUIVO) FROM TSIAMO WHERE CODMODULO = 1 AND SEQUENCIA = 1"));
	}

	@Test
	public void apagaLogs() throws Exception {
		sql("INSERT INTO AD_VTXLGT (NULOG, SYNC) VALUES (1, 'Feed')");
		assertEquals(Arrays.asList("Logs Apagados "), schedule(new ApagarLOGSc()));
		// Null means no log row is left.
		assertNull(value("SELECT NULOG FROM AD_VTXLGT"));
	}

	@Test
	public void produtoSalvoGanhaSku() throws Exception {
		PersistenceEvent event = new PersistenceEvent(JapeFactory.dao("Produto").create().set("CODPROD", new BigDecimal(3)).save());
		new ProdutoVtexListener().afterInsert(event);
		// Firing both after insert and after update for the same product must still leave exactly
		// one SKU, with ID 3.
		new ProdutoVtexListener().afterUpdate(event);
		assertEquals(Arrays.asList("3"), column("SELECT ID FROM AD_VTXSKU WHERE CODPROD = 3"));
	}
}
