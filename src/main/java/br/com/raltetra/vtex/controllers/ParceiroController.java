package br.com.raltetra.vtex.controllers;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.sankhya.jape.wrapper.fluid.FluidCreateVO;
import br.com.raltetra.vtex.utils.LogUtil;
import br.com.raltetra.vtex.utils.StringUtil;

import com.sankhya.util.TimeUtils;

/**
 * Gives a stored VtexPedidos order its ERP partner (Parceiro).
 */
public class ParceiroController {
	/**
	 * The partner is found by the order's CPF or CNPJ digits, or created from the order's person or
	 * company data and its first address, and its CODPARC is written on the order. An order that has
	 * a partner already is left as it is. Exceptions are logged and not rethrown.
	 */
	public static void gravaParceiro(String pedidoId) throws Exception {
		LogUtil.METHOD = "GravarParceiro";
		LogUtil.SYNC   = "SankhyaGravarParceiro";
		LogUtil.REGISTRO = pedidoId;

		try {
			JapeWrapper pedidoDAO = JapeFactory.dao("VtexPedidos");
			DynamicVO    pedidoVO = pedidoDAO.findByPK(pedidoId);

			if ( pedidoVO.asBigDecimal("CODPARC") != null ) return;

			boolean juridica = "Juridica".equals(pedidoVO.asString("TIPOPESSOA"));
			String documento = StringUtil.retornaNumeros(pedidoVO.asString(juridica ? "CNPJ" : "CPF"));

			JapeWrapper parceiroDAO = JapeFactory.dao("Parceiro");
			DynamicVO parceiroVO = null;
			if ( documento != null && !documento.isEmpty() ) {
				parceiroVO = parceiroDAO.findOne("this.CGC_CPF = ?", documento);
			}

			if ( parceiroVO == null ) {
				FluidCreateVO createVO = parceiroDAO.create()
						.set("NOMEPARC",       pedidoVO.asString("NOME"))
						.set("RAZAOSOCIAL",    pedidoVO.asString(juridica ? "RAZAOSOCIAL" : "NOME"))
						.set("TIPPESSOA",      juridica ? "J" : "F")
						.set("CGC_CPF",        documento)
						.set("IDENTINSCESTAD", pedidoVO.asString(juridica ? "INSCRICAOESTADUAL" : "RG"))
						.set("EMAIL",          pedidoVO.asString("EMAIL"))
						.set("TELEFONE",       StringUtil.trataTelefone(pedidoVO.asString(juridica ? "TELEFONECOMERCIAL" : "TELEFONECELULAR")))
						.set("CLIENTE",        "S")
						.set("ATIVO",          "S")
						.set("DTCAD",          TimeUtils.getNow());

				DynamicVO enderecoVO = JapeFactory.dao("VtexPedidosEnderecos").findOne("this.PEDIDO = ?", pedidoId);
				if ( enderecoVO != null ) {
					createVO.set("CEP",         StringUtil.retornaNumeros(enderecoVO.asString("CEP")))
							.set("ENDERECO",    enderecoVO.asString("LOGRADOURO"))
							.set("NUMEND",      enderecoVO.asString("NUMERO"))
							.set("COMPLEMENTO", enderecoVO.asString("COMPLEMENTO"))
							.set("BAIRRO",      enderecoVO.asString("BAIRRO"))
							.set("CIDADE",      enderecoVO.asString("CIDADE"))
							.set("UF",          enderecoVO.asString("ESTADO"));
				}
				parceiroVO = createVO.save();
			}

			pedidoDAO.prepareToUpdate(pedidoVO).set("CODPARC", parceiroVO.asBigDecimal("CODPARC")).update();

		} catch (Exception e) {
			LogUtil.saveLog(e);
			e.printStackTrace();
		}
	}
}
