/*
 * Presses each list-import button against the test store and reads the resulting table back
 * through JobTest's helpers. Most tests go through buscaDuasVezes, which runs the button on an
 * empty table, overwrites every NAME and runs it again. The carrier test repeats these steps by
 * hand so that it can also set CODPARCTRANSP.
 */
package br.com.raltetra.vtex;

import br.com.raltetra.vtex.actions.BuscaArmazensBt;
import br.com.raltetra.vtex.actions.BuscaCategoriasBt;
import br.com.raltetra.vtex.actions.BuscaFretesBt;
import br.com.raltetra.vtex.actions.BuscaMarcasBt;
import br.com.raltetra.vtex.actions.BuscaPagamentosBt;
import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Jobs 21 to 25: the store's lists copied into their tables, updated and not duplicated. */
public class CadastroTest extends JobTest {

	private List<String> buscaDuasVezes(AcaoRotinaJava button, String table, String columns) throws Exception {
		sql("DELETE FROM " + table);
		assertEquals("Processo Finalizado, examinar os logs", press(button));
		// A second run that skipped existing rows would leave antigo here; one that inserted again
		// would double the rows.
		sql("UPDATE " + table + " SET NAME = 'antigo'");
		press(button);
		// ORDER BY 1 sorts by the joined text, so "2:Visa" comes before "6:Boleto Bancario".
		return column("SELECT " + columns + " FROM " + table + " ORDER BY 1");
	}

	@Test
	public void armazens() throws Exception {
		assertEquals(Arrays.asList("1_1:Principal"), buscaDuasVezes(new BuscaArmazensBt(), "AD_VTXARM", "ID || ':' || NAME"));
	}

	@Test
	public void categoriasComFilhas() throws Exception {
		assertEquals(Arrays.asList("1:Ferramentas", "2:Furadeiras"),
				buscaDuasVezes(new BuscaCategoriasBt(), "AD_VTXCAT", "IDVTEX || ':' || NAME"));
	}

	@Test
	public void fretesGuardamATransportadora() throws Exception {
		sql("DELETE FROM AD_VTXFRE");
		press(new BuscaFretesBt());
		sql("UPDATE AD_VTXFRE SET CODPARCTRANSP = 50, NAME = 'antigo'");
		// After this run NAME is restored, while CODPARCTRANSP keeps 50.
		press(new BuscaFretesBt());
		assertEquals(Arrays.asList("1a2b:Transportadora Exemplo:50"), column("SELECT ID || ':' || NAME || ':' || CODPARCTRANSP FROM AD_VTXFRE"));
	}

	@Test
	public void marcas() throws Exception {
		assertEquals(Arrays.asList("2000001:Marca Exemplo:S", "2000002:Outra Marca:N"),
				buscaDuasVezes(new BuscaMarcasBt(), "AD_VTXMAR", "ID || ':' || NAME || ':' || ISACTIVE"));
	}

	@Test
	public void pagamentos() throws Exception {
		assertEquals(Arrays.asList("2:Visa", "6:Boleto Bancario"), buscaDuasVezes(new BuscaPagamentosBt(), "AD_VTXPAG", "ID || ':' || NAME"));
	}
}
