package br.com.sankhya.extensions.actionbutton;

/**
 * Stand-in for the ERP's action button: the ERP calls doAction when the user presses it.
 */
public interface AcaoRotinaJava {
	void doAction(ContextoAcao ctx) throws Exception;
}
