/*
 * Converts order JSON text into Sankhya DynamicVO records, and builds invoice JSON from a record.
 * Gson turns fetched text into Order objects. getPedidoVO fills a header record from one Order,
 * while getEnderecoVO, getPagamentosVO and getProdutosVO build new records from the facade's
 * defaults for the order's address, payments and items, each keyed by the same orderId. Going the
 * other way, toInvoiceJson and toInvoiceTrackJson read invoice or tracking columns from a record.
 * Every monetary value passes through ValueUtil with the store's currency format info.
 */
package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.EntityFacade;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.raltetra.vtex.models.Address;
import br.com.raltetra.vtex.models.Invoice;
import br.com.raltetra.vtex.models.Item;
import br.com.raltetra.vtex.models.Order;
import br.com.raltetra.vtex.models.PaymentTransaction;
import br.com.raltetra.vtex.models.Total;
import br.com.raltetra.vtex.models.Transaction;
import br.com.raltetra.vtex.utils.StringUtil;
import br.com.raltetra.vtex.utils.ValueUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang.WordUtils;

public class ParseOrder {
	/**
	 * The text must be a JSON array; the anonymous TypeToken keeps the ArrayList<Order> element
	 * type, so Gson builds Order objects instead of maps.
	 */
	public static ArrayList<Order> getPedidosNaoIntegradosResultado(String result) {

		Gson gson = new Gson();

		Type collectionType = new TypeToken<ArrayList<Order>>() {
		}.getType();

		return gson.fromJson(result, collectionType);
	}

	public static Order getPedido(String result) {

		Gson gson = new Gson();

		return gson.fromJson(result, Order.class);

	}

	/**
	 * getPedidoVO stores this pretty-printed form in the JSON column.
	 */
	public static String toPrettyJson(Order result) {

		Gson gson = new GsonBuilder().setPrettyPrinting().create();

		return gson.toJson(result, Order.class);

	}

	public static void parseCliente() {

		return;
	}

	public static String toInvoiceJson(DynamicVO itemVO) {

		Invoice nota = new Invoice();

		nota.type = "Output";
		// DATANOTAFISCAL must be present; only its calendar date is sent, and the time of day is
		// dropped.
		nota.issuanceDate = new SimpleDateFormat("yyyy-MM-dd").format(itemVO.asTimestamp("DATANOTAFISCAL"));
		nota.invoiceNumber = itemVO.asBigDecimal("NOTAFISCAL").toString();
		nota.invoiceKey = itemVO.asString("CHAVENOTA");
		// The value is rounded half up to two places and its decimal point removed, giving a whole
		// count of hundredths: 123.4 becomes 123.40 and then 12340.
		nota.invoiceValue = String.valueOf(itemVO.asBigDecimal("VALORNOTAFISCAL").setScale(2, RoundingMode.HALF_UP))
				.replaceFirst("\\.", "");

		nota.trackingNumber = itemVO.asString("TRACKINGNUMBER");

		// A tracking URL is set only when there is a tracking number; otherwise both stay null,
		// and Gson's default settings leave null fields out of the JSON.
		if (nota.trackingNumber != null)
			nota.trackingURL = itemVO.asString("TRACKINGURL");

		return new Gson().toJson(nota, Invoice.class);
	}

	public static String toInvoiceTrackJson(DynamicVO itemVO) {

		Invoice nota = new Invoice();

		nota.trackingNumber = itemVO.asString("TRACKINGNUMBER");
		nota.trackingURL = itemVO.asString("TRACKINGURL");

		return new Gson().toJson(nota, Invoice.class);
	}

	/**
	 * Fills the given record in place and returns that same instance. The order needs at least one
	 * logisticsInfo entry with at least one deliveryId, a non-null courier name and a creationDate
	 * of at least 19 characters; otherwise an exception stops the method with some properties
	 * already set.
	 */
	public static DynamicVO getPedidoVO(DynamicVO pedidoVO, Order order) throws Exception {

		pedidoVO.setProperty("PEDIDO", order.orderId);
		pedidoVO.setProperty("JSON", ParseOrder.toPrettyJson(order).toCharArray());
		pedidoVO.setProperty("STATUS", order.status);

		pedidoVO.setProperty("STATUS_INT", order.status);
		pedidoVO.setProperty("STATUSDESCR", order.statusDescription);

		pedidoVO.setProperty("IDAFILIADO", order.affiliateId);

		Date prazoEntrega = null;
		Timestamp timestamp = null;
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");

		// Only the first logistics entry is read. Its estimate keeps just the first ten
		// characters, the yyyy-MM-dd part, and becomes a midnight Timestamp in the default time
		// zone. A missing estimate leaves PRAZOENTREGA null.
		String data = order.shippingData.logisticsInfo.get(0).shippingEstimateDate;

		if (data != null) {
			prazoEntrega = formato.parse(data.substring(0, 10));
			timestamp = new Timestamp(prazoEntrega.getTime());
		}

		System.out.println("data: " + data);
		System.out.println("prazoentrega: " + prazoEntrega);
		System.out.println("timestamp: " + timestamp);

		pedidoVO.setProperty("PRAZOENTREGA", timestamp);

		String courierId;
		String courierName = order.shippingData.logisticsInfo.get(0).deliveryIds.get(0).courierName;

		// A first delivery with the marketplace courier name gets no courier id; any other courier
		// takes the id of that same delivery.
		if (courierName.equals("vtex:fob_Marketplace")) {
			courierId = null;
		} else {
			courierId = order.shippingData.logisticsInfo.get(0).deliveryIds.get(0).courierId;
		}

		pedidoVO.setProperty("COURIERID", courierId);
		pedidoVO.setProperty("VALUE",
				ValueUtil.tratarValor(order.value, order.storePreferencesData.currencyFormatInfo));

		// Each total is looked up by its id, and a total that is absent is stored as zero rather
		// than null.
		pedidoVO.setProperty("TOTALITEMS", buscaTotal(order, "Items"));
		pedidoVO.setProperty("TOTALDISCOUNTS", buscaTotal(order, "Discounts"));
		pedidoVO.setProperty("TOTALSHIPPING", buscaTotal(order, "Shipping"));
		pedidoVO.setProperty("TOTALTAX", buscaTotal(order, "Tax"));
		// Corporate clients fill the company columns. Anyone else gets first and last name joined
		// and title-cased, and the single phone number stored as both residential and mobile.
		if (order.clientProfileData.isCorporate) {

			pedidoVO.setProperty("TIPOPESSOA", "Juridica");
			pedidoVO.setProperty("TELEFONECOMERCIAL", order.clientProfileData.corporatePhone);
			pedidoVO.setProperty("NOME", order.clientProfileData.tradeName);
			pedidoVO.setProperty("RAZAOSOCIAL", order.clientProfileData.corporateName);
			pedidoVO.setProperty("CNPJ", order.clientProfileData.corporateDocument);
			pedidoVO.setProperty("INSCRICAOESTADUAL", order.clientProfileData.stateInscription);
			pedidoVO.setProperty("TIPOSEXO", "");

		} else {

			pedidoVO.setProperty("TIPOPESSOA", "Fisica");
			pedidoVO.setProperty("NOME", WordUtils.capitalizeFully(
					order.clientProfileData.firstName + " " + order.clientProfileData.lastName));
			pedidoVO.setProperty("TELEFONERESIDENCIAL", order.clientProfileData.phone);
			pedidoVO.setProperty("TELEFONECELULAR", order.clientProfileData.phone);
			pedidoVO.setProperty("TIPOSEXO", "M");

			// CPF in any letter case goes to the CPF column and lowercase rg goes to RG; any other
			// document type stores the document in neither.
			if (order.clientProfileData.documentType.toUpperCase().equals("CPF")) {

				pedidoVO.setProperty("CPF", order.clientProfileData.document);

			} else if (order.clientProfileData.documentType.equals("rg")) {

				pedidoVO.setProperty("RG", order.clientProfileData.document);

			}
		}

		if (order.clientProfileData.customerClass != null) {
			pedidoVO.setProperty("ORIGEMCONTATO", order.clientProfileData.customerClass);
		}

		pedidoVO.setProperty("EMAIL", order.clientProfileData.email);
		// Keeping 19 characters preserves the date and time to the second and drops any fractional
		// seconds or zone suffix.
		pedidoVO.setProperty("CREATIONDATE",
				StringUtil.toTimestamp(order.creationDate.substring(0, 19), "yyyy-MM-dd'T'HH:mm:ss"));

		return pedidoVO;
	}

	/**
	 * Scans the totals in order and converts the first entry whose id matches exactly, including
	 * case.
	 */
	private static BigDecimal buscaTotal(Order order, String id) throws Exception {

		for (Total item : order.totals) {

			if (item.id.equals(id)) {

				return ValueUtil.tratarValor(item.value, order.storePreferencesData.currencyFormatInfo);

			}

		}

		return BigDecimal.ZERO;

	}

	/**
	 * Only the shipping address is used, so the returned list holds exactly one record.
	 */
	public static ArrayList<DynamicVO> getEnderecoVO(Order order, EntityFacade dwf) throws Exception {

		ArrayList<DynamicVO> listaEnderecos = new ArrayList<>();

		Address end = order.shippingData.address;


		String type = end.addressType;

		if (type.length() > 10) {
			type = type.substring(0, 10);
		}

		// Usa a primeira palavra do logradouro como tipo; se ela nao comecar por RU, AV, RO ou RD, assume "Rua"
		String prefixo;
		// For example, Avenida Paulista gives AV and keeps Avenida, while Travessa Azul gives TR
		// and is stored as Rua. A one-letter first word can never match a two-letter code, so it
		// also becomes Rua.
		String tipoLogradouro = end.street.split(" ")[0];

		if (tipoLogradouro.length() < 2) {
			prefixo = tipoLogradouro;
		} else {
			prefixo = tipoLogradouro.substring(0, 2).toUpperCase();
		}

		if (!(prefixo.equals("RU") || prefixo.equals("AV") || prefixo.equals("RO") || prefixo.equals("RD"))) {
			tipoLogradouro = "Rua";
		}

		DynamicVO novoReg = (DynamicVO) dwf.getDefaultValueObjectInstance("VtexPedidosEnderecos");

		novoReg.setProperty("PEDIDO", order.orderId);
		novoReg.setProperty("TIPO", type);
		novoReg.setProperty("NOME", end.receiverName);
		novoReg.setProperty("ENDERECO", end.addressId);
		novoReg.setProperty("NUMERO", end.number);
		novoReg.setProperty("COMPLEMENTO", end.complement);
		novoReg.setProperty("REFERENCIA", end.reference);
		novoReg.setProperty("CEP", end.postalCode);
		novoReg.setProperty("TIPOLOGRADOURO", tipoLogradouro);
		novoReg.setProperty("LOGRADOURO", end.street);
		novoReg.setProperty("BAIRRO", end.neighborhood);
		novoReg.setProperty("CIDADE", end.city);
		novoReg.setProperty("ESTADO", end.state);
		novoReg.setProperty("PAIS", end.country);
		listaEnderecos.add(novoReg);

		return listaEnderecos;
	}

	/**
	 * Produces one record per payment across every transaction, in transaction order and then
	 * payment order.
	 */
	public static ArrayList<DynamicVO> getPagamentosVO(Order order, EntityFacade dwf) throws Exception {

		ArrayList<DynamicVO> listaPagamentos = new ArrayList<>();

		for (Transaction tr : order.paymentData.transactions) {

			for (PaymentTransaction pag : tr.payments) {

				int parcela;

				// Zero installments count as one, which also keeps the division below from
				// dividing by zero.
				if (pag.installments == 0) {
					parcela = 1;
				} else {
					parcela = pag.installments;
				}

				// The installment amount is divided as a double and rounded on its own, so the
				// installments together can differ from VALORTOTAL: 100.00 in 3 installments gives
				// 33.33 each, which adds up to 99.99.
				double valorParcela = (ValueUtil.tratarValorDouble(pag.value,
						order.storePreferencesData.currencyFormatInfo) / parcela);

				BigDecimal paymentId;

				// A missing payment system, or the literal text null, becomes zero; any other
				// value must be numeric or the BigDecimal constructor throws
				// NumberFormatException.
				if (pag.paymentSystem == null || pag.paymentSystem.equals("null")) {
					paymentId = BigDecimal.ZERO;
				} else {
					paymentId = new BigDecimal(pag.paymentSystem);
				}

				DynamicVO novoReg = (DynamicVO) dwf.getDefaultValueObjectInstance("VtexPedidosPagamentos");

				novoReg.setProperty("PEDIDO", order.orderId);
				novoReg.setProperty("FORMAPAGAMENTOID", paymentId);
				novoReg.setProperty("NUMEROPARCELAS", new BigDecimal(parcela));
				// Only the first and last digits are kept around a fixed mask; a null part appears
				// as the text null.
				novoReg.setProperty("NUMEROCARTAO", pag.firstDigits + "*****" + pag.lastDigits);
				novoReg.setProperty("VALORPARCELA", new BigDecimal(valorParcela).setScale(2, RoundingMode.HALF_UP));
				novoReg.setProperty("VALORDESCONTO", BigDecimal.ZERO);
				novoReg.setProperty("VALORJUROS", BigDecimal.ZERO);
				novoReg.setProperty("VALORTOTAL",
						ValueUtil.tratarValor(pag.value, order.storePreferencesData.currencyFormatInfo).setScale(2,
								RoundingMode.HALF_UP));
				novoReg.setProperty("TOKEN", pag.tid);
				novoReg.setProperty("NSU", pag.connectorResponses.nsu);
				novoReg.setProperty("AUTHID", pag.connectorResponses.authId);

				StringBuffer info = new StringBuffer();

				info.append("TID: " + pag.connectorResponses.tid + "\n");
				info.append("Cod. Retorno: " + pag.connectorResponses.returnCode + "\n");

				info.append("Message: " + pag.connectorResponses.message + "\n");
				info.append("Autorização: " + pag.connectorResponses.authId + "\n");
				info.append("NSU: " + pag.connectorResponses.nsu + "\n");

				novoReg.setProperty("INFO", info.toString());

				listaPagamentos.add(novoReg);

			}

		}

		return listaPagamentos;

	}

	public static ArrayList<DynamicVO> getProdutosVO(Order order, EntityFacade dwf) throws Exception {

		ArrayList<DynamicVO> produtoColl = new ArrayList<>();

		for (Item item : order.items) {

			DynamicVO novoReg = (DynamicVO) dwf.getDefaultValueObjectInstance("VtexPedidosProdutos");
			novoReg.setProperty("PEDIDO", order.orderId);
			novoReg.setProperty("UNIQUEID", item.uniqueId);
			novoReg.setProperty("ID", new BigDecimal(item.id));
			novoReg.setProperty("NAME", item.name);
			novoReg.setProperty("PRODUCTID", new BigDecimal(item.productId));
			novoReg.setProperty("REFID", item.refId);
			novoReg.setProperty("QUANTITY", new BigDecimal(item.quantity));
			novoReg.setProperty("PRICE",
					ValueUtil.tratarValor(item.sellingPrice, order.storePreferencesData.currencyFormatInfo));
			novoReg.setProperty("LISTPRICE",
					ValueUtil.tratarValor(item.listPrice, order.storePreferencesData.currencyFormatInfo));
			novoReg.setProperty("EAN", item.ean);
			// Every item gets the warehouse of the order's first delivery.
			novoReg.setProperty("WAREHOUSEID", order.shippingData.logisticsInfo.get(0).deliveryIds.get(0).warehouseId);

			produtoColl.add(novoReg);

		}

		return produtoColl;
	}
}
