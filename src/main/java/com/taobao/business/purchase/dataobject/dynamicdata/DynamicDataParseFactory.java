/*
 * Builds a typed form-field object from one JSON description, choosing the subclass by its "type"
 * string. parse hands the description to a per-type parser. Each parser first runs parsePublicData
 * to fill key, name and featureType, then reads its own optional fields. Radio and checkbox
 * parsers turn cells flagged "checked" into selection indexes, and give priced cells a price
 * suffix when featureType is "service". Cascade descriptions recurse: parseCascadeMeta calls parse
 * for ordinary children and calls itself for nested leaf cascades, so the whole tree is built in
 * one pass.
 */
package com.taobao.business.purchase.dataobject.dynamicdata;

import com.taobao.business.purchase.dataobject.dynamicdata.validator.ValidatorParseFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDataParseFactory {

	/**
	 * A missing "type" key makes getString throw JSONException. A type matching none of the
	 * branches, such as image or link, returns null, so callers must handle a null result.
	 */
	public static IPurchaseDynamicData parse(JSONObject dataStr)
			throws JSONException {
		IPurchaseDynamicData dyDObject = null;
		String type = dataStr.getString(IPurchaseDynamicData.TYPE);
		if (IPurchaseDynamicData.TYPE_INPUT.equals(type))
			dyDObject = parseInputTypeData(dataStr);

		else if (IPurchaseDynamicData.TYPE_CASCADE.equals(type))
			dyDObject = parseCascadeTypeData(dataStr);

		else if (IPurchaseDynamicData.TYPE_CHECKBOX.equals(type))
			dyDObject = parseCheckBoxTypeData(dataStr);

		else if (IPurchaseDynamicData.TYPE_LABEL.equals(type))
			dyDObject = parseLabelTypeData(dataStr);

		else if (IPurchaseDynamicData.TYPE_RADIO.equals(type))
			dyDObject = parseRadioTypeData(dataStr);

		else if (IPurchaseDynamicData.TYPE_BUTTON.equals(type))
			dyDObject = parseButtonTypeData(dataStr);

		else if (IPurchaseDynamicData.TYPE_CHECKBUTTON.equals(type))
			dyDObject = parseCheckButtonTypeData(dataStr);

		else if (IPurchaseDynamicData.TYPE_SELECT.equals(type))
			dyDObject = parseSelectTypeData(dataStr);

		return dyDObject;
	}

	/******* public **********/
	private static void parsePublicData(IPurchaseDynamicData dynamicData,
			JSONObject dataStr) throws JSONException {
		// Every parser calls this before reading its own fields, because parseCell later reads
		// featureType to decide on price suffixes. Key and name stay null when absent, and a
		// "feature" value that is not an object makes getJSONObject throw.
		if (dataStr.has(IPurchaseDynamicData.KEY))
			dynamicData.setKey(dataStr.getString(IPurchaseDynamicData.KEY));

		if (dataStr.has(IPurchaseDynamicData.NAME))
			dynamicData.setName(dataStr.getString(IPurchaseDynamicData.NAME));

		if (dataStr.has("feature")) {
			JSONObject featureObj = dataStr.getJSONObject("feature");
			if (featureObj.has("type")) {
				dynamicData.featureType = featureObj.getString("type");
			}
		}

	}

	/******* button **********/
	private static IPurchaseDynamicData parseButtonTypeData(
			JSONObject dataStr) throws JSONException {
		ButtonFormatData buttonFormatData = new ButtonFormatData();
		parsePublicData(buttonFormatData, dataStr);
		if (dataStr.has("value"))
			buttonFormatData.setValue(dataStr.getString("value"));

		return buttonFormatData;
	}

	/******* checkButton **********/
	private static IPurchaseDynamicData parseCheckButtonTypeData(
			JSONObject dataStr) throws JSONException {
		CheckButtonFormatData mCheckButtonFormatData = new CheckButtonFormatData();
		parsePublicData(mCheckButtonFormatData, dataStr);

		if (dataStr.has("value"))
			mCheckButtonFormatData.setValue(dataStr
					.getString("value"));

		// Unlike input and label, the Feature is attached whenever "feature" exists, even if none
		// of its four keys are present.
		if (dataStr.has("feature")) {
			CheckButtonFormatData.Feature feature = new CheckButtonFormatData.Feature();
			JSONObject featureStr = dataStr
					.getJSONObject("feature");

			if (featureStr.has("checked"))
				feature.setChecked(featureStr
						.getString("checked"));

			if (featureStr.has("disabled"))
				feature.setDisabled(featureStr
						.getString("disabled"));

			if (featureStr.has("group"))
				feature.setGroup(featureStr
						.getString("group"));

			if (featureStr.has("price"))
				feature.setPrice(featureStr
						.getString("price"));

			mCheckButtonFormatData.setFeature(feature);
		}
		return mCheckButtonFormatData;
	}

	/******* input **********/
	private static IPurchaseDynamicData parseInputTypeData(
			JSONObject dataStr) throws JSONException {
		InputFormatData inputFormatData = new InputFormatData();
		// A null description yields an empty InputFormatData rather than an exception.
		if (dataStr == null)
			return inputFormatData;
		parsePublicData(inputFormatData, dataStr);
		if (dataStr.has("value"))
			inputFormatData.setValue(dataStr.getString("value"));



		if (dataStr.has("placeholder"))
			inputFormatData.setPlaceholder(dataStr
					.getString("placeholder"));

		if (dataStr.has("feature")) {
			JSONObject featureStr = dataStr
					.getJSONObject("feature");
			InputFormatData.Feature feature = new InputFormatData.Feature();

			// The Feature is attached only when "style" is present, so a feature object without it
			// leaves the input's feature unset.
			if (featureStr.has("style")) {
				feature.setStyle(featureStr
						.getString("style"));
				inputFormatData.setFeature(feature);
			}
		}

		// "validator" must be a JSON array; ValidatorParseFactory.parse builds the validators from
		// it.
		if (dataStr.has("validator")) {
			JSONArray validatorStr = dataStr
					.getJSONArray("validator");
			inputFormatData.setValidator(ValidatorParseFactory.parse(validatorStr));
		}

		return inputFormatData;
	}

	/******* label **********/
	private static IPurchaseDynamicData parseLabelTypeData(JSONObject dataStr) throws JSONException {
		LabelFormatData labelFormatData = new LabelFormatData();
		parsePublicData(labelFormatData, dataStr);

		if (dataStr.has("value"))
			labelFormatData.setValue(dataStr.getString("value"));

		if (dataStr.has("feature")) {
			JSONObject featureStr = dataStr.getJSONObject("feature");
			LabelFormatData.Feature feature = new LabelFormatData.Feature();
			// As with input, the Feature is kept only when "desc" exists.
			if (featureStr.has("desc")) {
				feature.setDesc(featureStr.getString("desc"));
				labelFormatData.setFeature(feature);
			}
		}

		return labelFormatData;
	}

	/******* radio **********/
	private static IPurchaseDynamicData parseRadioTypeData(JSONObject dataStr) throws JSONException {
		CheckRadioFormatData checkRadioFormatData = new CheckRadioFormatData();

		parsePublicData(checkRadioFormatData, dataStr);

		if (dataStr.has("cell")) {
			// Passing true when featureType is "service" makes parseCell append each priced cell's
			// amount to its name.
			checkRadioFormatData.setCell(parseCell(dataStr.getJSONArray("cell"), checkRadioFormatData.featureType != null && checkRadioFormatData.featureType.equals("service")));
			Cell[] cellData = checkRadioFormatData.getCell();
			if (cellData != null) {

				// Each checked cell overwrites the index, so the last one wins: with cells 0 and 2
				// checked, the selection ends as 2. With none checked, the index is never set
				// here.
				for (int i = 0; i < cellData.length; i++) {
					if (cellData[i].feature != null
							&& cellData[i].feature.checked != null
							&& cellData[i].feature.checked.equals("checked")) {
						checkRadioFormatData.setSellectIndex(i);
					}
				}
			}

		}

		return checkRadioFormatData;
	}

	/******* cell **********/
	private static Cell[] parseCell(JSONArray dataStr, boolean autoAppendPrice) throws JSONException {
		// The result has one slot per input element, in order. Each element must be a JSON object,
		// or getJSONObject throws.
		Cell[] cells = new Cell[dataStr.length()];

		for (int i = 0; i < dataStr.length(); i++) {
			JSONObject mJSON = dataStr.getJSONObject(i);
			Cell cell = new Cell();

			if (mJSON.has("name"))
				cell.setName(mJSON.getString("name"));

			if (mJSON.has("type"))
				cell.setType(mJSON.getString("type"));
			
			if (mJSON.has("value"))
				cell.setValue(mJSON.getString("value"));

			if (mJSON.has("feature")) {

				JSONObject featureObject = mJSON.getJSONObject("feature");
				// A Cell.Feature exists only for cells whose feature has "price". Without a price,
				// checked and group are ignored too, so such a cell never counts as selected.
				// optString gives an empty string for absent keys.
				if (featureObject.has("price")) {
					Cell.Feature feature = new Cell.Feature();
					feature.price = featureObject.optString("price");
					feature.group = featureObject.optString("group");
					feature.checked = featureObject.optString("checked");
					feature.disabled = featureObject.optString("disabled");

					cell.feature = feature;
					// Example: name "A" with price "+5" becomes "A(5元)"; only plus signs are
					// stripped from the price.
					if (mJSON.has("name") && autoAppendPrice) {
						cell.setName(String.format(
								"%s(%s元)",
								mJSON.getString("name"),
								feature.price.replace("+", "")));
					}
				}
			}

			cells[i] = cell;
		}

		return cells;
	}

	/********* cascade **********/

	private static void parseCascadeMeta(JSONArray nextMeta,
			CascadeFormatData cascadeFormatData) throws JSONException {

		// Each cascade entry adds one Cell to Value and one array to subData together, so
		// Value.get(n) pairs with subData.get(n). Any other entry is parsed normally into
		// publicData.
		for (int i = 0; i < nextMeta.length(); i++) {
			JSONObject item = nextMeta.getJSONObject(i);

			// Every entry needs "type", or getString throws. Cascade entries also need key, name
			// and value.
			if (IPurchaseDynamicData.TYPE_CASCADE.equals(item
					.getString(IPurchaseDynamicData.TYPE))) {
			
					Cell selectCell1 = new Cell();
					selectCell1.setKey(item.getString(IPurchaseDynamicData.KEY));
					selectCell1.setName(item
							.getString(IPurchaseDynamicData.NAME));
					selectCell1.setValue(item
							.getString("value"));
					cascadeFormatData.Value.add(selectCell1);

					// Without nextMeta the branch still adds an empty array to subData, which
					// keeps the pairing.
					JSONArray next2 = item.has("nextMeta") ? item
							.getJSONArray("nextMeta") : new JSONArray();
					int length = next2.length();
					List<IPurchaseDynamicData> dyList = new ArrayList<IPurchaseDynamicData>();
					List<IPurchaseDynamicData> dySubList = new ArrayList<IPurchaseDynamicData>();
					JSONArray cascade = new JSONArray();
					// Children are split. Cascade entries with no nextMeta of their own gather
					// into one nested cascade. Everything else, including cascades that do have
					// nextMeta, goes through parse. A child lacking "type" makes get throw.
					for (int k = 0; k < length; k++) {
						JSONObject mItem = next2.getJSONObject(k);

						// leaf cascade entries are collected into a nested cascade
						if (!mItem.has("nextMeta")
								&& IPurchaseDynamicData.TYPE_CASCADE
										.equals(mItem
												.get(IPurchaseDynamicData.TYPE)))
							cascade.put(mItem);
						else
							dyList.add(parse(mItem));
					}

					CascadeFormatData subCascadeData = null;
					boolean containSubCascadeData = false;
					// Recursing on the gathered leaves yields one nested CascadeFormatData that
					// holds them as Value cells.
					if (cascade.length() > 0) {
						subCascadeData = new CascadeFormatData();
						parseCascadeMeta(cascade, subCascadeData);
						containSubCascadeData = true;
					}

					// The nested cascade, if any, takes the extra last slot: two parsed children
					// plus gathered leaves give a length-3 array with the nested cascade at index
					// 2.
					IPurchaseDynamicData[] array = null;
					if (containSubCascadeData)
						array = new IPurchaseDynamicData[dyList.size() + 1];
					else
						array = new IPurchaseDynamicData[dyList.size()];

					for (int j = 0; j < dyList.size(); j++)
						array[j] = dyList.get(j);
					if (containSubCascadeData)
						array[dyList.size()] = subCascadeData;

					dyList.clear();

					cascadeFormatData.subData.add(array);
				
			} else {
				cascadeFormatData.publicData.add(parse(nextMeta.getJSONObject(i)));
			}
		}

	}

	private static IPurchaseDynamicData parseCascadeTypeData(JSONObject dataStr) throws JSONException {
		CascadeFormatData cascadeFormatData = new CascadeFormatData();
		parsePublicData(cascadeFormatData, dataStr);
		// Without nextMeta the cascade keeps only its shared fields, and no Value, subData or
		// publicData entries are added.
		if (dataStr.has("nextMeta"))
			parseCascadeMeta(dataStr.getJSONArray("nextMeta"),
					cascadeFormatData);

		return cascadeFormatData;
	}

	/********** checkbox type **********/
	private static IPurchaseDynamicData parseCheckBoxTypeData(JSONObject dataStr) throws JSONException {
		CheckBoxFormatData checkBoxFormatData = new CheckBoxFormatData();
		parsePublicData(checkBoxFormatData, dataStr);

		if (dataStr.has("cell")) {
			checkBoxFormatData.setCell(parseCell(dataStr.getJSONArray("cell") , checkBoxFormatData.featureType != null && checkBoxFormatData.featureType.equals("service")));
			Cell[] celData = checkBoxFormatData.getCell();
			if (celData != null) {

				// Unlike radio, every checked cell is recorded, appended in ascending index order:
				// cells 1 and 3 checked give 1 then 3.
				for (int i = 0; i < celData.length; i++) {
					if (celData[i].feature != null
							&& celData[i].feature.checked != null
							&& celData[i].feature.checked.equals("checked")) {
						checkBoxFormatData.getSellectIndexList().add(i);

					}
				}
			}
		}

		return checkBoxFormatData;
	}

	/******* select type **********/
	private static IPurchaseDynamicData parseSelectTypeData(JSONObject dataStr) throws JSONException {
		SelectFormatData selectFormatData = new SelectFormatData();
		parsePublicData(selectFormatData, dataStr);

		if (dataStr.has(SelectFormatData.CELL)) {
			// Select cells never get a price suffix, and no selection index is derived here.
			Cell[] cells = parseCell(dataStr.getJSONArray(SelectFormatData.CELL), false);
			selectFormatData.setCell(cells);
		}
		
		return selectFormatData;
	}
}
