package br.com.sankhya.jape.event;

/**
 * Stand-in for the ERP's persistence event: the saved row.
 */
public class PersistenceEvent {
	private final Object vo;

	public PersistenceEvent(Object vo) {
		this.vo = vo;
	}

	public Object getVo() {
		return vo;
	}
}
