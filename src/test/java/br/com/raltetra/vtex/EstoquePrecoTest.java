/*
 * Checks the stock and price jobs, each run once as a button and once as a scheduled action,
 * against the database and VtexServer store prepared by JobTest. A test alters rows with sql, runs
 * a job, then reads back two things: the values the job recorded in the ERP tables, and the JSON
 * body the store kept for each API path. Button runs return one message with no trailing space,
 * while scheduled runs return a list of lines, each ending in a space.
 */
package br.com.raltetra.vtex;

import br.com.raltetra.vtex.actions.EnvioInventoryBt;
import br.com.raltetra.vtex.actions.EnvioInventorySc;
import br.com.raltetra.vtex.actions.EnvioPricesBt;
import br.com.raltetra.vtex.actions.EnvioPricesSc;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 16 and 17: stock and prices from the ERP to the store. */
public class EstoquePrecoTest extends JobTest {
	/**
	 * Inventory paths are this prefix, the SKU id, "/warehouses/" and the warehouse id: SKU 1 in
	 * warehouse 1_1 gives ".../skus/1/warehouses/1_1".
	 */
	private static final String INVENTORY = "/api/logistics/pvt/inventory/skus/";

	@Test
	public void estoquePorArmazem() throws Exception {
		assertEquals("Envio de estoques finalizado, verifique os Logs", press(new EnvioInventoryBt()));
		assertEquals("7", value("SELECT ESTOQUE_INT FROM AD_VTXINV WHERE ID = 1 AND WAREHOUSEID = '1_1'"));
		assertTrue(stored(INVENTORY + "1/warehouses/1_1").contains("\"quantity\":7"));
		// Only the flag changes here, so the scheduled run below must send this row again with
		// unlimitedQuantity true and record "S" back.
		sql("UPDATE AD_VTXINV SET UNLIMITEDQUANTITY = 'S' WHERE ID = 1 AND WAREHOUSEID = '1_1'");
		schedule(new EnvioInventorySc());
		assertTrue(stored(INVENTORY + "1/warehouses/1_1").contains("\"unlimitedQuantity\":true"));
		assertEquals("S", value("SELECT UNLIMITEDQUANTITY_INT FROM AD_VTXINV WHERE ID = 1 AND WAREHOUSEID = '1_1'"));
	}

	@Test
	public void estoqueAgendadoSemLocalESemSaldo() throws Exception {
		// A warehouse without a location counts every location; a SKU without stock has none.
		sql("UPDATE AD_VTXARM SET CODLOCAL = NULL");
		sql("INSERT INTO AD_VTXSKU (CODPROD, ID, NAME) VALUES (2, 2, 'Broca')");
		assertEquals(Arrays.asList("Envio de estoques finalizado, verifique os Logs "), schedule(new EnvioInventorySc()));
		// With the location cleared the same SKU sends 10, not the 7 seen in estoquePorArmazem.
		assertTrue(stored(INVENTORY + "1/warehouses/1_1").contains("\"quantity\":10"));
		assertTrue(stored(INVENTORY + "2/warehouses/1_1").contains("\"quantity\":0"));
		// Clearing what the store kept makes any resend visible: a second run with nothing changed
		// must send nothing.
		vtex.stored.clear();
		schedule(new EnvioInventorySc());
		assertTrue(vtex.stored.isEmpty());
	}

	@Test
	public void precoDaTabela() throws Exception {
		// Every SKU gets PRICE 60, above the 50 the job then sends.
		sql("UPDATE AD_VTXSKU SET DHINTEG = CURRENT_TIMESTAMP, PRICE = 60");
		assertEquals("Envio de preços finalizado, verifique os Logs", press(new EnvioPricesBt()));
		// A lower price keeps the old one as list price.
		assertEquals("50:60", value("SELECT PRICE_INT || ':' || LISTPRICE_INT FROM AD_VTXSKU WHERE ID = 1"));
		assertTrue(stored("/api/pricing/prices/1").contains("\"basePrice\":50.0,\"listPrice\":60.0"));
		// The fixed-price path under SKU 1 carries the same 50.
		assertTrue(stored("/api/pricing/prices/1/fixed/1").contains("\"value\":50.0"));
	}

	@Test
	public void precoAgendadoPulaPrecoZeroEInativo() throws Exception {
		sql("UPDATE AD_VTXSKU SET DHINTEG = CURRENT_TIMESTAMP");
		// SKU 2 is active and SKU 3 inactive, both priced 9; only SKU 2 may reach the store.
		sql("INSERT INTO AD_VTXSKU (CODPROD, ID, ISACTIVE, PRICE, DHINTEG) VALUES (2, 2, 'S', 9, CURRENT_TIMESTAMP)");
		sql("INSERT INTO AD_VTXSKU (CODPROD, ID, ISACTIVE, PRICE, DHINTEG) VALUES (2, 3, 'N', 9, CURRENT_TIMESTAMP)");
		assertEquals(Arrays.asList("Envio de preços finalizado: Verificar Logs "), schedule(new EnvioPricesSc()));
		assertEquals("9", value("SELECT PRICE FROM AD_VTXSKU WHERE ID = 2"));
		assertTrue(stored("/api/pricing/prices/2").contains("\"basePrice\":9.0"));
		// stored gives null for a path the store never received, so this proves SKU 3 was skipped.
		assertNull(stored("/api/pricing/prices/3"));
		// SKU 1 still sends 50, with its PRICE left as it was before the test.
		assertTrue(stored("/api/pricing/prices/1").contains("\"basePrice\":50.0"));
	}
}
