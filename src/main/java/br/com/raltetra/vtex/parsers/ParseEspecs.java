/*
 * Maps database rows to the JSON bodies for specifications and specification groups and reads the
 * replies. toJson and toGroupJson fill a Specification or SpecificationGroup from DynamicVO
 * columns and serialize it. fromJson expects a bare number and fromGroupJson a group object.
 */
package br.com.raltetra.vtex.parsers;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.raltetra.vtex.models.Specification;
import br.com.raltetra.vtex.models.SpecificationGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ParseEspecs {

	public static String toJson(DynamicVO especVO) throws Exception {
		Specification nEspec = new Specification();

		// A positive CATID ties the field to that category and its FIELDGROUPID; zero or below
		// leaves CategoryId unassigned and uses group 10.
		if (especVO.asInt("CATID") > 0) {
			nEspec.CategoryId = especVO.asInt("CATID");
			nEspec.FieldGroupId = especVO.asInt("FIELDGROUPID");
		} else {
			nEspec.FieldGroupId = 10;
		}

		nEspec.FieldId = especVO.asInt("IDVTEX");
		nEspec.Name = especVO.asString("NAME");
		nEspec.IsActive = especVO.asBoolean("ISACTIVE");
		nEspec.IsRequired = especVO.asBoolean("ISREQUIRED");
		// FIELDTYPEID is read as text and parsed, so null or non-numeric text throws
		// NumberFormatException.
		nEspec.FieldTypeId = Integer.parseInt(especVO.asString("FIELDTYPEID"));
		nEspec.FieldValueId = especVO.asInt("FIELDVALUEID");
		nEspec.Description = especVO.asString("DESCRIPTION");
		nEspec.IsStockKeepingUnit = especVO.asBoolean("ISSTOCKKEEPINGUNIT");
		nEspec.IsFilter = especVO.asBoolean("ISFILTER");
		nEspec.IsOnProductDetails = especVO.asBoolean("ISONPRODUCTDETAILS");
		nEspec.Position = especVO.asInt("POSITION");
		nEspec.IsTopMenuLinkActive = especVO.asBoolean("ISTOPMENULINKACTIVE");
		nEspec.IsSideMenuLinkActive = especVO.asBoolean("ISSIDEMENULINKACTIVE");
		nEspec.DefaultValue = especVO.asString("DEFAULTVALUE");

		GsonBuilder builder = new GsonBuilder();
		// serializeNulls sends null properties, such as a missing DEFAULTVALUE, as explicit JSON
		// nulls instead of dropping them.
		Gson gson = builder.serializeNulls().create();
		return gson.toJson(nEspec, Specification.class);
	}

	public static Integer fromJson(String response) {
		Gson gson = new Gson();
		return gson.fromJson(response, Integer.class);
	}

	public static String toGroupJson(DynamicVO grupoVO) throws Exception {
		SpecificationGroup grupo = new SpecificationGroup();

		grupo.CategoryId = grupoVO.asInt("CATID");
		grupo.Name = grupoVO.asString("NAMEGROUP");

		// Plain Gson, so a null NAMEGROUP is omitted from the group JSON.
		Gson gson = new Gson();
		return gson.toJson(grupo, SpecificationGroup.class);
	}

	public static SpecificationGroup fromGroupJson(String response) {
		Gson gson = new Gson();
		return gson.fromJson(response, SpecificationGroup.class);
	}

}
