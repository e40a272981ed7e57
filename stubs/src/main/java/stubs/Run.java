package stubs;

import br.com.sankhya.extensions.actionbutton.AcaoRotinaJava;
import br.com.sankhya.extensions.actionbutton.ContextoAcao;
import br.com.sankhya.extensions.actionbutton.Registro;
import br.com.sankhya.extensions.eventoprogramavel.EventoProgramavelJava;
import br.com.sankhya.jape.event.PersistenceEvent;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;
import br.com.sankhya.jape.wrapper.JapeWrapper;
import br.com.sankhya.jape.wrapper.fluid.FluidCreateVO;
import br.com.sankhya.jape.wrapper.fluid.FluidUpdateVO;
import org.cuckoo.core.ScheduledAction;
import org.cuckoo.core.ScheduledActionContext;
import org.h2.tools.RunScript;
import stubs.erp.Database;
import stubs.vtex.VtexServer;

import java.io.FileReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ERP's part, for the example (stubs/run): runs SQL on the stand-in database,
 * creates the plug-in's classes and calls them as the ERP does, or starts the store's stand-in.
 */
public class Run {
	public static void main(String[] args) throws Exception {
		if (args[0].equals("sql")) {
			RunScript.execute(Database.connection(), new FileReader(args[1]));
		} else if (args[0].equals("button")) {
			List<Registro> rows = new ArrayList<Registro>();
			Map<String, Object> params = new HashMap<String, Object>();
			for (int i = 2; i < args.length; i++) {
				if (args[i].equals("-p")) {
					String[] param = args[++i].split("=", 2);
					params.put(param[0], param[1]);
				} else {
					rows.add(new Registro(fields(args[i])));
				}
			}
			ContextoAcao ctx = new ContextoAcao(rows.toArray(new Registro[0]), params);
			((AcaoRotinaJava) Class.forName(args[1]).newInstance()).doAction(ctx);
			System.out.println(ctx.getMensagemRetorno());
		} else if (args[0].equals("schedule")) {
			ScheduledActionContext ctx = new ScheduledActionContext();
			((ScheduledAction) Class.forName(args[1]).newInstance()).onTime(ctx);
			for (String line : ctx.lines) {
				System.out.println(line);
			}
		} else if (args[0].equals("event")) {
			Map<String, Object> fields = fields(args[3]);
			JapeWrapper dao = JapeFactory.dao(args[2]);
			List<Object> key = new ArrayList<Object>();
			for (String column : Database.entity(args[2]).keys) {
				key.add(fields.get(column));
			}
			DynamicVO vo = dao.findByPK(key.toArray());
			EventoProgramavelJava listener = (EventoProgramavelJava) Class.forName(args[1]).newInstance();
			// Only the after hook is called here, once the row is already written and committed;
			// the ERP also calls the before hooks and undoes the save when a listener throws,
			// while here a failing listener leaves the row in place.
			if (vo == null) {
				FluidCreateVO create = dao.create();
				for (Map.Entry<String, Object> field : fields.entrySet()) {
					create.set(field.getKey(), field.getValue());
				}
				listener.afterInsert(new PersistenceEvent(create.save()));
			} else {
				FluidUpdateVO update = dao.prepareToUpdate(vo);
				for (Map.Entry<String, Object> field : fields.entrySet()) {
					update.set(field.getKey(), field.getValue());
				}
				update.update();
				listener.afterUpdate(new PersistenceEvent(vo));
			}
			System.out.println("Evento executado");
		} else if (args[0].equals("vtex")) {
			VtexServer.main(new String[] { args[1], args[2] });
		}
	}

	/** FIELD=value,FIELD=value: numbers as BigDecimal, as the ERP's numeric fields. */
	private static Map<String, Object> fields(String row) {
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		for (String field : row.split(",")) {
			String[] pair = field.split("=", 2);
			fields.put(pair[0], pair[1].matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(pair[1]) : pair[1]);
		}
		return fields;
	}
}
