/*
 * Builds validator objects from a JSON array of configurations, one per element, choosing the
 * class from each element's "type" string. That string matches the getValidatorType value of the
 * chosen class. Each per-type method creates a fresh validator and copies, as strings, only the
 * keys present in the object, so absent keys leave the matching field null. Missing or mistyped
 * entries raise JSONException, which propagates to the caller.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validator;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidatorParseFactory {

	/**
	 * The result has the same length and order as the input. An element whose type matches none of
	 * the seven names leaves a null slot at its index, so ["regexValid", "other"] gives a
	 * RegexValidator followed by null. A missing "type" key makes getString throw.
	 */
	public static Ivalidator[] parse(JSONArray array) throws JSONException {

		int len = array.length();
		Ivalidator[] ret = new Ivalidator[len];

		for (int i = 0; i < len; ++i) {

			JSONObject obj = array.getJSONObject(i);
			String type = obj.getString("type");
			Ivalidator validator = null;
			
			if ("compareValid".equals(type)) {
				validator = parseCompareV(obj);
				
			} else if ( "dateValidator".equals(type) ) {
				validator = parseDateV(obj);
				
			} else if ( "lengthValid".equals(type) ) {
				validator = parseLengthV(obj);
				
			} else if ( "numberValid".equals(type) ) {
				
				validator = parseNumberV(obj);
				
			} else if ( "regexValid".equals(type) ) {
				
				validator = parseRegexV(obj);
				
			} else if ( "requiredValid".equals(type) ) {
				
				validator = parseRequiredV(obj);
				
			} else if ( "timeValidator".equals(type) ) {
				
				validator = parseTimeV(obj);
				
			}

			// The check only decides whether to store; an unmatched slot is null either way,
			// because a new array starts filled with null.
			if ( null != validator ) {

				ret[i] = validator;
			}
		}

		return ret;
	}

	public static Ivalidator parseTimeV(JSONObject obj)
			throws JSONException {

		TimeValidator validator = new TimeValidator();

		if (obj.has(TimeValidator.EARLY)) {
			validator.setEarly(obj.getString(TimeValidator.EARLY));
		}

		if (obj.has(TimeValidator.LATE)) {
			validator.setLate(obj.getString(TimeValidator.LATE));
		}

		if (obj.has(TimeValidator.FORMAT)) {
			validator.setFormat(obj.getString(TimeValidator.FORMAT));
		}

		return (Ivalidator) validator;
	}

	public static Ivalidator parseRequiredV(JSONObject obj) throws JSONException {

		RequiredValidator validator = new RequiredValidator();

		if (obj.has(RequiredValidator.REQUIRED)) {
			validator.setRequired(obj.getString(RequiredValidator.REQUIRED));
		}

		return (Ivalidator) validator;
	}

	public static Ivalidator parseRegexV(JSONObject obj) throws JSONException {

		RegexValidator validator = new RegexValidator();

		if (obj.has(RegexValidator.REGEXP)) {
			validator.setRegexp(obj.getString(RegexValidator.REGEXP));
		}

		return (Ivalidator) validator;
	}

	/**
	 * Both bounds are optional here, but NumberValidator.isValidate parses both, so if either is
	 * absent that later check throws.
	 */
	public static Ivalidator parseNumberV(JSONObject obj) throws JSONException {
		NumberValidator validator = new NumberValidator();
		
		if(obj.has(NumberValidator.MAXNUMBER)){
			validator.setMaxNumber(obj.getString(NumberValidator.MAXNUMBER));
		}
		if(obj.has(NumberValidator.MINNUMBER)){
			validator.setMinNumber(obj.getString(NumberValidator.MINNUMBER));
		}
		return (Ivalidator) validator;
	}

	public static Ivalidator parseLengthV(JSONObject obj) throws JSONException {

		LengthValidator validator = new LengthValidator();

		if (obj.has(LengthValidator.MAXLENGTH)) {
			validator.setMaxLength(obj.getString(LengthValidator.MAXLENGTH));
		}

		return (Ivalidator) validator;
	}

	public static Ivalidator parseDateV(JSONObject obj) throws JSONException {

		DateValidator validator = new DateValidator();

		if (obj.has(DateValidator.EARLY)) {
			validator.setEarly(obj.getString(DateValidator.EARLY));
		}

		if (obj.has(DateValidator.LATE)) {
			validator.setLate(obj.getString(DateValidator.LATE));
		}

		if (obj.has(DateValidator.FORMAT)) {
			validator.setFormat(obj.getString(DateValidator.FORMAT));
		}

		return (Ivalidator) validator;
	}

	/**
	 * Only the key of the input to compare against is read; the value itself is passed later to
	 * the two-argument isValidate.
	 */
	public static Ivalidator parseCompareV(JSONObject obj) throws JSONException {

		CompareValidator validator = new CompareValidator();

		if (obj.has(CompareValidator.EQUALITO)) {
			validator.setEqualTo(obj.getString(CompareValidator.EQUALITO));
		}

		return (Ivalidator) validator;
	}
}
