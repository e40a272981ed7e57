package br.com.sankhya.extensions.actionbutton;

import java.util.Map;

/**
 * Stand-in for the ERP's button context: the selected rows, the parameters typed by the user and the
 * message shown when the action ends.
 */
public class ContextoAcao {
	private final Registro[] linhas;
	private final Map<String, Object> params;
	private String mensagemRetorno;

	public ContextoAcao(Registro[] linhas, Map<String, Object> params) {
		this.linhas = linhas;
		this.params = params;
	}

	public Registro[] getLinhas() {
		return linhas;
	}

	public Object getParam(String name) {
		return params.get(name);
	}

	public void setMensagemRetorno(String mensagem) {
		mensagemRetorno = mensagem;
	}

	public String getMensagemRetorno() {
		return mensagemRetorno;
	}
}
